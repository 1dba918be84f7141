/*
 * Builds a dialog that lists the player's cached timed entries as table rows. Each row shows an
 * icon picked from the card's cost, the card name coloured by whether the card is unique, and a
 * timer. The rows are built once, in the constructor, from GameState. After that only the timer
 * text changes, because each AttachmentStatusLabel recomputes it whenever its RefreshingIcon asks.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.c.game.GameState;
import com.weldarix.card.CardGrid;
import com.weldarix.card.CardInfo;
import com.weldarix.card.TimedCount;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.IconCache;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingIcon;

/**
 * 附着状态面板：显示当前附着的状态效果及其时间。
 */
public final class AttachmentStatusPanel extends BaseDialog {
	/** 构造附着状态面板。 */
	public AttachmentStatusPanel() {
		// The width is two thirds of the screen, divided first and then doubled, and the height is
		// three quarters. For a 480×800 screen: 480/3=160, then <<1 gives 320; 800*3=2400, then
		// >>2 gives 600.
		super("附着状态", (GameController.getScreenWidth() / 3) << 1, GameController.getScreenHeight() * 3 >> 2);
		setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		WidgetContainer body = getBody();
		body.setLayoutManager(new LinearAlgorithm(1));
		// Both name styles start from the theme's default text font. Unique cards are drawn in
		// green (0x00ff00) and all other cards in red (0xff0000).
		TextFont uniqueTextFont = Theme.INSTANCE.defaultPadding.copy();
		uniqueTextFont.setColor(0x00ff00);
		com.weldarix.media.ui.Style uniqueTheme = new com.weldarix.media.ui.Style(
				new Transform[] { Theme.INSTANCE.emptyAttr }, new TextFont[] { uniqueTextFont });
		TextFont defaultTextFont = Theme.INSTANCE.defaultPadding.copy();
		defaultTextFont.setColor(0xff0000);
		com.weldarix.media.ui.Style defaultTheme = new com.weldarix.media.ui.Style(
				new Transform[] { Theme.INSTANCE.emptyAttr }, new TextFont[] { defaultTextFont });
		TimedCount[] attachTimes = GameState.INSTANCE.getPlayer().cacheEntries;
		TableView table = new TableView(Theme.INSTANCE.emptyStyle);
		table.setFooterLayout(Theme.INSTANCE.hintTextStyle);
		// Entries are read from the start of the array, and the loop stops at the first null. Any
		// non-null entry after a gap is not shown.
		for (int i = 0; i < attachTimes.length; i++) {
			TimedCount tc = attachTimes[i];
			if (tc == null)
				break;
			// The entry's count field is used as the card id for the grid lookup.
			CardInfo cardInfo = CardGrid.instance.getCard(attachTimes[i].count);
			TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
			// The grid has five columns: the icon takes one cell, the name spans three, and the
			// timer takes the last one.
			row.setLayoutManager(new GridAlgorithm(5));

			Label iconLabel = new Label(Theme.INSTANCE.selectedTileStyle,
					IconCache.INSTANCE.getBuffIcon(cardInfo.cost), 0);
			row.addChild(iconLabel);
			Label nameLabel = new Label(cardInfo.unique ? uniqueTheme : defaultTheme, cardInfo.getName());
			CellParams nameCell = new CellParams();
			nameCell.colSpan = 3;
			nameCell.horizontalAlign = 3;
			nameLabel.setSkin(nameCell);
			row.addChild(nameLabel);
			// The timer label holds the TimedCount itself, so its text always follows that entry's
			// current time.
			row.addChild(new RefreshingIcon(Theme.INSTANCE.selectedTileStyle, new AttachmentStatusLabel(this, tc)));

			table.addRow(row);
		}
		body.addChild(table);
	}
}
