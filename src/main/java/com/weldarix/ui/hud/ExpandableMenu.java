/*
 * Draws a tab menu that slides between a one-slot width and a ten-slot width, with a strip of nine
 * item widgets moving along with it. A click on the tab flips expanded and starts the TimedWidget
 * countdown. tick turns the countdown into a width and a left edge, then places each item. draw
 * clips to that box, so items outside it are hidden, and clicks are swallowed until the slide
 * ends.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameController;
import com.weldarix.resource.ImageCache;

/**
 * 折叠式菜单
 * 
 */
public final class ExpandableMenu extends TimedWidget {

	private Image labelImage, bodyImage, footImage;
	private boolean expanded = true;
	private IconLabel[] items;
	private final int baseX, itemSpacing;

	public ExpandableMenu(GameController host, int xOff, int yOff) {
		super(150);
		labelImage = ImageCache.INSTANCE.getJet(287, true);
		bodyImage = ImageCache.INSTANCE.getJet(276, true);
		footImage = ImageCache.INSTANCE.getJet(194, true);

		int size = Math.max(bodyImage.bitmap.getWidth(), bodyImage.bitmap.getHeight());
		super.layout(xOff, yOff, size, size, 40);

		// These are read after layout: baseX fixes the tab's rest position, and itemSpacing, the
		// laid-out width, is the size of one slot.
		baseX = posX;
		itemSpacing = width;

		items = new IconLabel[9];
		for (int i = 0; i < items.length; i++)
			items[i] = new IconLabel(host, items.length - 1 - i, posX, posY + itemSpacing / 2);
	}

	@Override
	public void tick(long delta) {
		super.tick(delta);
		// With duration 150, itemSpacing 40 and remaining 75, width is 75*10*40/150 = 200. At rest
		// it settles on 40 when expanded is set, or 400 when it is cleared.
		if (remaining > 0) {
			if (expanded) {
				width = remaining * 10 * itemSpacing / duration;
			} else {
				width = (duration - remaining) * 10 * itemSpacing / duration;
			}
		} else if (expanded) {
			width = itemSpacing;
		} else {
			width = 10 * itemSpacing;
		}

		// Keeps the tab's right edge at baseX + itemSpacing, so the menu grows leftward, and item
		// i sits i+1 slots to the right of posX.
		posX = baseX + itemSpacing - width;
		for (int i = 0; i < items.length; i++) {
			items[i].posX = posX + (i + 1) * itemSpacing;
			items[i].tick(delta);
		}
	}

	@Override
	public void draw(Graphics g) {
		int oldClipX = g.getClipLeft(), oldClipY = g.getClipTop();
		int oldClipW = g.getClipWidth(), oldClipH = g.getClipHeight();
		g.setClip(posX, posY, width, height);

		// The wide drawing is used when resting with expanded set, or while sliding with it
		// cleared. The other two cases draw the one-slot tab.
		boolean expand = (expanded && remaining == 0) || (!expanded && remaining > 0);
		if (expand) {
			g.drawImage(bodyImage, posX + width / 2, posY + height / 2, 3);
			g.drawImage(labelImage, posX + 10, posY + itemSpacing / 2, 6);
			g.drawImage(footImage, posX + width / 4, posY + height / 3, 3);
		} else {
			g.drawImage(bodyImage, posX + itemSpacing / 2, posY + itemSpacing / 2, 3);
			DeviceInfo.drawImage(g, labelImage, 0, 0, labelImage.bitmap.getWidth(), labelImage.bitmap.getHeight(),
					2, posX + itemSpacing - 10, posY + itemSpacing / 2, 10);
			g.drawImage(footImage, posX + itemSpacing / 4, posY + itemSpacing / 3, 3);
		}

		for (int i = 0; i < items.length; i++)
			items[i].draw(g);
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}

	@Override
	public void drawText(GameController host, String s, int anchor) {
		host.postRegionMessage(s, anchor, posX + width / 4, posY + height / 3, 40);
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean onClick(int x, int y) {
		if (remaining > 0)
			return true;

		// Only the first itemSpacing-wide column at posX toggles the menu. Other clicks go to the
		// first item whose contains matches, and misses are still consumed.
		if (GeometryUtils.inRect(x - posX, y - posY, 0, 0, itemSpacing, height)) {
			expanded = !expanded;
			super.trigger();
		} else {
			for (int i = 0; i < items.length; i++) {
				if (items[i].contains(x, y))
					return items[i].onClick(x, y);
			}
		}
		return true;
	}
}
