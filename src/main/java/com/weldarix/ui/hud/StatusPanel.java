/*
 * On each draw, renders the player's status panel and a row of action slots from shared game
 * state. The slot row shades each slot by its getCost progress and marks slots that are not ready
 * or are locked. The panel image carries health and mana bars cut from avatarImage, a
 * category-specific overlay, an optional crown, a badge showing getIcon(), and buff icons that
 * blink near expiry. Clicking the top-left square opens a CharacterScreen on the player.
 * Otherwise, a click opens an AttachmentStatusPanel when the first cache entry exists.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.assistant.menu.AttachmentStatusPanel;
import com.weldarix.assistant.menu.CharacterScreen;
import com.weldarix.c.action.ActionManager;
import com.weldarix.c.action.CheckAction;
import com.weldarix.c.buff.Squad;
import com.weldarix.c.game.GameState;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.card.CardGrid;
import com.weldarix.card.TimedCount;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.game.ui.GameController;
import com.weldarix.media.ui.TextFont;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.IconCache;
import com.weldarix.resource.ImageCache;

/**
 * 状态面板
 * 
 */
public final class StatusPanel extends TimedWidget {

	private GameController host;
	private Image panelImage, avatarImage, crownImage, badgeImage, modeImage;

	private TextFont font;
	private final int iconOffset;

	public StatusPanel(GameController host) {
		super(800);
		this.host = host;

		ImageCache ic = ImageCache.INSTANCE;
		crownImage = ic.getJet(96, true);
		// Only categories 0, 1 and 2 assign modeImage and font.
		switch (GameState.INSTANCE.getPlayer().getCategory()) {
		case 0:
			modeImage = ic.getJet(234, false);
			font = Theme.INSTANCE.digitFormat6;
			break;
		case 1:
			modeImage = ic.getJet(168, false);
			font = Theme.INSTANCE.digitFormat6B;
			break;
		case 2:
			modeImage = ic.getJet(147, false);
			font = Theme.INSTANCE.digitFormat6C;
			break;
		}
		panelImage = ic.getJet(129, true);

		avatarImage = ic.getJet(279, true);
		badgeImage = ic.getJet(180, true);
		// iconOffset is the width left of avatarImage inside the panel. It is both the bars' x
		// offset and the side of the clickable square.
		iconOffset = panelImage.bitmap.getWidth() - avatarImage.bitmap.getWidth();

		layout(0, 0, panelImage.bitmap.getWidth(), panelImage.bitmap.getHeight(), 20);
	}

	@Override
	public void tick(long delta) {
		super.tick(delta);
	}

	@Override
	public void draw(Graphics g) {
		Navigator player = GameState.INSTANCE.getPlayer();
		if (ActionManager.instance.isInitialized()) {
			CheckAction[] actions = ActionManager.instance.getChecks();
			// Slot size is the measured size of the string "0" in the chosen font.
			int actionBoxSize = font.measureString(Integer.toString(0));
			int rightMargin = GameController.getScreenWidth() >> 1;
			int blockSize = iconOffset + actionBoxSize * actions.length;
			// find the lowest progress and the last slot reaching it
			int minProgress = 100, minActionIndex = -1;
			for (int i = actions.length - 1; i >= 0; i--) {
				int actionProgress = actions[i].getCost();
				if (actionProgress < minProgress) {
					minProgress = actionProgress;
					minActionIndex = i;
				}
			}

			if (minActionIndex != -1) {
				// Example: lowest cost 40 at index 2 of three slots, slot size 10 and rightMargin
				// 240 give (100-40)*(10*1+240)/100 = 150 pixels, starting at blockSize - 10.
				int pixelCount = (100 - minProgress) * (actionBoxSize * (actions.length - minActionIndex) + rightMargin) / 100;
				int pixelX = blockSize - actionBoxSize * (actions.length - minActionIndex);
				DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, pixelX, 2, pixelCount, actionBoxSize);
			}

			int actionX = GameController.getScreenWidth() >> 1;
			// actionY is used as an x coordinate. It starts at the right end of the row and moves
			// one slot left per index, so higher indices sit further right.
			int actionY = iconOffset + actionBoxSize * actions.length;
			for (int i = actions.length - 1; i >= 0; i--) {
				if (actions[i].isAvailable()) {
					boolean ready = actions[i].isReady();
					int actionProgress = actions[i].getCost();
					// With actionX 240 and cost 75, the shadow copy is offset 60 pixels. actionX
					// grows by one slot for each slot drawn.
					int shadowDx = actionX * (100 - actionProgress) / 100;
					font.drawString(g, Integer.toString(i), actionY, 2, 24);
					if (!ready)
						DeviceInfo.drawTiled(g, GameScreen.PANEL_BORDER, actionY - actionBoxSize, 2,
								actionBoxSize, actionBoxSize);

					if (actionProgress < 100) {
						font.drawString(g, Integer.toString(i), actionY + shadowDx, 2, 24);
						// Cost 75 in a 10-pixel slot gives dy 7, so the dim fill covers the slot's
						// lowest 3 rows.
						int dy = actionProgress * actionBoxSize / 100;
						DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, actionY - actionBoxSize, 2 + dy, actionBoxSize,
								actionBoxSize - dy);
					}
				} else {
					// An unavailable action is greyed out once the player's level reaches
					// getRequirement(1). Otherwise it is left blank, but it still takes its slot.
					int requiredLevel = actions[i].getConfig().getRequirement(1);
					if (requiredLevel <= GameState.INSTANCE.getPlayer().getIcon()) {
						font.drawString(g, Integer.toString(i), actionY, 2, 24);
						DeviceInfo.drawTiled(g, GameScreen.PANEL_SHADOW, actionY - actionBoxSize + 1, 3, actionBoxSize - 2, actionBoxSize - 2);
					}
				}
				actionY -= actionBoxSize;
				actionX += actionBoxSize;
			}
		}

		g.drawImage(panelImage, posX, posY, 20);
		// Bar widths scale the avatar width less 12: a 112-wide avatar at 30 of 120 health draws
		// 25 pixels. Health uses the top half of avatarImage and mana the bottom half, drawn at
		// the same point with different anchors.
		int hpWidth = (avatarImage.bitmap.getWidth() - 12) * player.getHp() / player.getMaxHp();
		DeviceInfo.drawImage(g, avatarImage, 0, 0, hpWidth, avatarImage.bitmap.getHeight() >> 1, 0,
				iconOffset + posX, posY + height / 2 - 2, 36);
		int mpY = avatarImage.bitmap.getHeight() >> 1;
		int mpWidth = (avatarImage.bitmap.getWidth() - 12) * player.getMana() / player.getMaxMana();
		DeviceInfo.drawImage(g, avatarImage, 0, mpY, mpWidth, avatarImage.bitmap.getHeight() >> 1, 0,
				iconOffset + posX, posY + height / 2 - 2, 20);
		g.drawImage(modeImage, posX, posY, 20);

		Squad progress = player.getProgressListener();
		if (progress != null && progress.matches(player.getEntityId()))
			g.drawImage(crownImage, posX + 2, posY + 2, 20);

		g.drawImage(badgeImage, posX + 14, posY + 54, 20);
		TextFont boldFont = Theme.INSTANCE.titleFormat;
		String levelText = Integer.toString(player.getIcon());
		boldFont.drawString(g, levelText, posX + 14 + badgeImage.bitmap.getWidth() / 2,
				posY + 54 + ((badgeImage.bitmap.getHeight() - boldFont.getLineHeight()) / 2),
				17);

		TimedCount[] buffs = player.cacheEntries;
		int iconSize = IconCache.INSTANCE.getBuffIcon(0).bitmap.getWidth();
		int buffX = posX + iconOffset;
		long now = ByteUtils.counter;
		for (int i = 0; i < buffs.length; i++) {
			if (buffs[i] != null) {
				// blink icons during their last ten seconds
				if (buffs[i].time == -1 || buffs[i].time - now > 10000 || now % 1000 > 200) {
					byte iconID = CardGrid.instance.getCard(buffs[i].count).cost;
					g.drawImage(IconCache.INSTANCE.getBuffIcon(iconID), buffX, posY + height - 2, 36);
				}
				buffX += iconSize + 2;
			}
		}
	}

	@Override
	public void drawText(GameController host, String s, int anchor) {
		host.postRegionMessage(s, anchor, posX + width / 4, posY + height * 3 / 4, 20);
	}

	@Override
	public boolean onClick(int x, int y) {
		if (GeometryUtils.inRect(x, y, 0, 0, iconOffset, iconOffset)) {
			GameState.INSTANCE.getHud().setTarget(GameState.INSTANCE.getPlayer());
			host.addChild(new CharacterScreen(host));
			return true;
		}

		// Only the first cache entry is checked.
		TimedCount buffs = GameState.INSTANCE.getPlayer().cacheEntries[0];
		if (buffs != null) {
			host.addChild(new AttachmentStatusPanel());
			return true;
		}

		return false;
	}
}
