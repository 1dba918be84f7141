/*
 * Draws one inventory cell centred on a point: type background, level icon, a stack caption, a
 * cooldown shade and, when hovered, a two-line action hint. The frame is drawn last, over
 * everything else. The constructor's mode decides which hint appears. drawItemStack builds the
 * caption from a Slot and hands its article to drawCell.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.render.theme.Theme;
import com.weldarix.device.DeviceInfo;
import com.weldarix.resource.IconCache;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.TextFont;
import com.weldarix.item.Article;
import com.weldarix.item.CooldownManager;
import com.weldarix.item.Slot;
import com.weldarix.item.Task;
import com.weldarix.item.Troop;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;

public final class ItemSlotView {
	private int mode;
	private Image[] typeIcons;
	Image[] stateIcons;
	Image overlayIcon;
	private Image frameIcon;
	/**
	 * Taken from the frame image width, so the frame fixes the cell size, the half-cell offsets
	 * and the cooldown shade size.
	 */
	final int cellSize;

	public ItemSlotView(int mode) {
		this.mode = mode;
		this.typeIcons = new Image[5];
		this.typeIcons[0] = ImageCache.INSTANCE.getJet(151, true);
		this.typeIcons[1] = ImageCache.INSTANCE.getJet(22, true);
		this.typeIcons[2] = ImageCache.INSTANCE.getJet(97, true);
		this.typeIcons[3] = ImageCache.INSTANCE.getJet(137, true);
		this.typeIcons[4] = ImageCache.INSTANCE.getJet(103, true);
		this.stateIcons = new Image[5];
		this.stateIcons[0] = null;
		this.stateIcons[2] = ImageCache.INSTANCE.getJet(21, true);
		this.stateIcons[1] = ImageCache.INSTANCE.getJet(208, true);
		this.stateIcons[3] = ImageCache.INSTANCE.getJet(112, true);
		this.stateIcons[4] = ImageCache.INSTANCE.getJet(344, true);
		this.overlayIcon = ImageCache.INSTANCE.getJet(35, true);
		this.frameIcon = ImageCache.INSTANCE.getJet(36, true);
		this.cellSize = this.frameIcon.bitmap.getWidth();
	}

	/**
	 * Does nothing for a null article; article.getType() indexes typeIcons and must be 0..4.
	 */
	public final void drawCell(Graphics g, Article article, String text, int centerX, int centerY, boolean hovered) {
		if (article != null) {
			Navigator player = GameState.INSTANCE.getPlayer();
			int halfCell = this.cellSize >> 1;

			g.drawImage(this.typeIcons[article.getType()], centerX, centerY, 3);
			g.drawImage(IconCache.INSTANCE.getArticleIcon(article.getLevel()), centerX, centerY, 3);
			if (text != null && !"".equals(text)) {
				TextFont font = Theme.INSTANCE.titleFormat;

				// The caption is anchored 4 pixels inside the lower right corner, one line height
				// above the bottom edge.
				font.drawString(g, text, centerX + halfCell - 4, centerY + halfCell - 4 - font.getLineHeight(), 24);
			}
			boolean coolingDown = false;

			if ((this.mode == 2) && (article.hasFlag2())) {
				Task task = (Task) article;
				CooldownManager cm = (CooldownManager) player.getMoveController();

				// Only mode 2 with a flag-2 article checks cooldown. The article is cast to Task
				// and the player's move controller to CooldownManager, so both must be those
				// types.
				coolingDown = cm.isCoolingDown(GameState.INSTANCE, task);
				if (coolingDown) {
					// This is a pixel offset, not a percent. With cellSize 40 and 25 returned, the
					// top 10 pixels stay clear and the 30 below are shaded; at 100 nothing is
					// shaded.
					int percent = this.cellSize * cm.getCooldownPercent(GameState.INSTANCE, task) / 100;

					// shade the part of the cell that has not recharged yet
					if (percent < this.cellSize) {
						DeviceInfo.drawTiled(g, GameScreen.PANEL_FILL, centerX - halfCell, centerY - halfCell + percent,
								this.cellSize, this.cellSize - percent);
					}
				}
			}

			if (hovered) {
				String verb = null;
				boolean allowed = true;

				// In mode 2, flag 4 is tested before flag 2 and flag 2 before flag 1, so an
				// article with several flags takes the first match. A flag-4 article always gets
				// the disallowed colour. Mode 3 reacts only to flag-1 articles; modes 1, 4 and 5
				// always allow.
				switch (this.mode) {
				case 1:
					verb = "\u67e5\u770b";
					break;
				case 2:
					if (article.hasFlag4()) {
						verb = "\u4f7f\u7528";
						allowed = false;
					} else if (article.hasFlag2()) {
						Task task = (Task) article;
						allowed = (!coolingDown) && (task.meetsLevel(player));
						verb = "\u4f7f\u7528";
					} else if (article.hasFlag1()) {
						verb = "\u88c5\u4f69";
						Troop armor = (Troop) article;

						allowed = (armor.canBeUsedBy(player)) && (armor.hasUnlock((int) player.getCategory()));
						verb = "\u88c5\u4f69";
					}
					break;
				case 3:
					if (article.hasFlag1()) {
						verb = "\u88c5\u4f69";
						Troop armor = (Troop) article;

						allowed = (armor.canBeUsedBy(player)) && (armor.hasUnlock((int) player.getCategory()));
					}
					break;
				case 4:
					verb = "\u5378\u4e0b";
					break;
				case 5:
					verb = "\u9009\u62e9";
				}

				if (verb != null) {
					TextFont font = Theme.INSTANCE.smallPadding;

					// allowed only changes the text colour; both lines are drawn either way.
					font.setColor(allowed ? 65535 : 13421772);
					font.drawString(g, "\u53cc\u51fb", centerX, centerY - font.getLineHeight(), 17);
					font.drawString(g, verb, centerX, centerY, 17);
				}
			}

			g.drawImage(this.frameIcon, centerX, centerY, 3);
		}
	}

	public final void drawItemStack(Graphics g, Slot slot, int centerX, int centerY, boolean hovered) {
		if (!slot.isEmpty()) {
			String text = "";

			// The count is shown only above 1, then bonus and effect count are appended. For
			// example, count 3, bonus 2 and one effect give "3▲2◆1". A single plain item gives an
			// empty caption, which drawCell skips.
			if (slot.count > 1) {
				text = Byte.toString(slot.count);
			}
			if (slot.bonus > 0)
				text = text + "▲" + (int) slot.bonus;
			if (slot.effects.length > 0) {
				text = text + "◆" + slot.effects.length;
			}

			drawCell(g, slot.getArticle(), text, centerX, centerY, hovered);
		}
	}
}
