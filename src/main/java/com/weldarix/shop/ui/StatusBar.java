/*
 * Draws one horizontal gauge for a unit. The kind given to the constructor picks the fill image
 * and, at draw time, the value, maximum and caption. The fill is tiled across value * innerWidth /
 * maxValue pixels, and the caption is centred over the widget.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.device.DeviceInfo;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.drawable.TripleIconDrawable;
import com.weldarix.core.account.AccountInfo;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;
import com.weldarix.game.unit.Unit;

public final class StatusBar extends Widget {
	private Unit player;
	private int kind;
	private int index;
	private Image iconImage;

	public StatusBar(Unit player, int kind, int subindex) {
		super(new Style(new Transform[] { new TripleIconDrawable(
				ImageCache.INSTANCE.getJet(84, false), ImageCache.INSTANCE.getJet(281, false)) },
				new TextFont[0]));
		this.player = player;
		this.kind = kind;
		this.index = subindex;

		// Kind 6 reads routeSegments from a Navigator, so other units are rejected for it. kind
		// must be 0..6 because the icon table has seven entries.
		if ((kind == 6) && (!(player instanceof Navigator))) {
			throw new IllegalArgumentException("argument player MUST be instance of PlayerRole");
		}

		this.iconImage = ImageCache.INSTANCE
				.getJet(new int[] { 164, 352, 331, 346, 331, 331, 201 }[kind], false);
		setWidth(0);
		setHeight(0);
	}

	protected final void layoutContent(Graphics g, Widget2 canvas) {
		// These defaults give an empty bar and an empty caption for a kind with no case below.
		int value = 0;
		int maxValue = 100;
		String label = "";

		switch (this.kind) {
		case 0:
			value = this.player.getHp();
			maxValue = this.player.getMaxHp();
			label = new StringBuffer("生命 ").append(value).append('/').append(maxValue).toString();
			break;
		case 1:
			value = this.player.getMana();
			maxValue = this.player.getMaxMana();
			label = new StringBuffer("法力 ").append(value).append('/').append(maxValue).toString();
			break;
		case 2:

			value = this.player.getExperience();
			maxValue = this.player.getLimit();
			// Large experience values are scaled down together before the products below; for
			// example, 250000 of 1000000 becomes 2500 of 10000 and reads 25%. Only the percentage
			// is shown.
			if (value > 10000) {
				value /= 100;
				maxValue /= 100;
			}
			label = new StringBuffer("经验 ").append(value * 100 / maxValue).append('%').toString();
			break;
		case 3:
			value = this.player.getHealth();
			maxValue = this.player.getMaxHealth();
			label = new StringBuffer("精力 ").append(value).append('/').append(maxValue).toString();
			break;
		case 4:
			value = this.player.getPosition();
			maxValue = this.player.getDuration();
			label = new StringBuffer(TooltipText.jobTitles[this.player.getBadge()][this.player.getGrade()])
					.append(' ').append(value).append('/').append(maxValue).toString();
			break;
		case 5:
			value = GameState.INSTANCE.getProgress().ticks;
			maxValue = GameState.INSTANCE.getProgress().tick;
			label = new StringBuffer("活跃 ").append(value).append('/').append(maxValue).toString();
			break;
		case 6:
			// index must lie within routeSegments, and info.code indexes rankNames.
			AccountInfo info = ((Navigator) this.player).routeSegments[this.index];

			StringBuffer buff = new StringBuffer(info.token).append(" - ")
					.append(TooltipText.rankNames[info.code]).append(' ');

			value = info.exp;
			maxValue = info.status;
			// without a maximum the bar is drawn full and no numbers are shown
			if (maxValue == 0) {
				maxValue = value = 1;
			} else {
				buff.append(value).append('/').append(maxValue);
			}
			label = buff.toString();
		}

		// For example, 30 of 120 in an inner width of 200 fills 50 pixels, starting at the left
		// and top padding.
		DeviceInfo.drawTiled(g, this.iconImage, getPadding(0), getPadding(1), value * getInnerWidth() / maxValue,
				getInnerHeight());

		TextFont font = Theme.INSTANCE.defaultPadding;

		font.setColor(16777215);
		font.drawString(g, label, getWidth() >> 1, getHeight() - font.getLineHeight() >> 1, 17);
	}
}
