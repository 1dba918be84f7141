/*
 * Draws the current world map as a scrollable minimap and overlays markers, converting world
 * coordinates by integer division by scale. The layers are: the player's path and destination,
 * active objects, open task kill targets, map zone tags, teammates, the player and, in one state,
 * other units. Every layer except the last skips markers outside the parent's visible scroll
 * window, and later layers paint over earlier ones. A tap the base widget does not handle is
 * converted back to world coordinates and sent to the player as a navigation step.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.render.theme.Theme;
import com.weldarix.device.DeviceInfo;
import com.weldarix.battle.render.UnitRenderer;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.core.data2.MailRecord;
import com.weldarix.resource.sheet.MapData;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskStep;
import com.weldarix.game.unit.MovePath;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.game.unit.ZoneTrigger;
import com.weldarix.c.buff.Squad;

public final class MinimapPanel extends Widget {
	private Image targetIcon = null;

	private Image markerIcon = ImageCache.INSTANCE.getJet(89, true);
	private Image unitIcon;
	private Image friendIcon;
	private Image itemIcon;
	private Image enemyIcon;
	private Image[] rankIcons;
	private Image[] typeIcons;
	private MapData mapData;
	private Image mapImage;
	public int scale;

	public MinimapPanel(Style skin) {
		super(skin);

		this.targetIcon = ImageCache.INSTANCE.getJet(256, true);
		this.unitIcon = ImageCache.INSTANCE.getJet(244, true);
		this.friendIcon = ImageCache.INSTANCE.getJet(204, true);
		this.itemIcon = ImageCache.INSTANCE.getJet(18, false);
		this.enemyIcon = ImageCache.INSTANCE.getJet(268, false);

		this.rankIcons = new Image[3];
		this.rankIcons[0] = ImageCache.INSTANCE.getJet(67, true);
		this.rankIcons[1] = ImageCache.INSTANCE.getJet(138, true);
		this.rankIcons[2] = ImageCache.INSTANCE.getJet(272, true);

		this.typeIcons = new Image[4];
		this.typeIcons[0] = ImageCache.INSTANCE.getJet(351, true);
		this.typeIcons[1] = ImageCache.INSTANCE.getJet(280, true);
		this.typeIcons[2] = ImageCache.INSTANCE.getJet(305, true);
		this.typeIcons[3] = ImageCache.INSTANCE.getJet(333, true);

		this.mapData = GameState.INSTANCE.getWorld();
		this.mapImage = ImageCache.INSTANCE.loadMap(this.mapData);
		setWidth(this.mapImage.bitmap.getWidth());
		setHeight(this.mapImage.bitmap.getHeight());

		// world units per minimap pixel
		this.scale = (this.mapData.width * (this.mapData.grid.length - 1) / this.mapImage.bitmap.getWidth());
	}

	/**
	 * The negated scroll offsets give the viewport's top-left corner. For example, scrollX -120
	 * with inner width 200 spans x from 120 to 320.
	 */
	private boolean isInView(int x, int y) {
		WidgetContainer parent = getParent();
		int left = -parent.getScrollX();
		int top = -parent.getScrollY();

		return GeometryUtils.inRect(x, y, left, top, left + parent.getInnerWidth(), top + parent.getInnerHeight());
	}

	protected final void layoutContent(Graphics g, Widget2 canvas) {
		g.drawImage(this.mapImage, 0, 0, 20);

		Navigator player = GameState.INSTANCE.getPlayer();
		MovePath pathFinder = player.getPath();

		if (pathFinder != null) {
			short[] xs = pathFinder.xs;
			short[] ys = pathFinder.ys;
			g.setColor(65280);
			g.setDashMode(0);
			// Joins consecutive path points, so a path of n points gives n-1 segments.
			for (int i = 0; i < xs.length - 1; i++) {
				g.drawLine(xs[i] / this.scale, ys[i] / this.scale, xs[(i + 1)] / this.scale, ys[(i + 1)] / this.scale);
			}
			int px = pathFinder.lastX() / this.scale;
			int py = pathFinder.lastY() / this.scale;

			if (isInView(px, py)) {
				// The last two points choose how the destination icon is drawn. When the final
				// step moves toward larger x, it goes through DeviceInfo.drawImage with the extra
				// argument 2; otherwise it is drawn plainly.
				if (xs[(xs.length - 1)] > xs[(xs.length - 2)]) {
					DeviceInfo.drawImage(g, this.targetIcon, 2, px, py, 3);
				} else {
					g.drawImage(this.targetIcon, px, py, 3);
				}
			}
		}
		TextFont font = Theme.INSTANCE.smallPadding;
		int fontHeight = font.getLineHeight();
		WidgetBase[] roles = GameState.INSTANCE.getActiveObjects().entries;

		for (int i = 0; i < roles.length; i++) {
			WidgetBase object = roles[i];
			int x = object.getX() / this.scale;
			int y = object.getY() / this.scale;

			Image marker = this.unitIcon;

			String title = null;

			// Active objects and objects outside the view get nothing. Type 0 gets the friend
			// marker with no name, types 1 and 14 get the friend marker with their subtitle, and
			// every other type gets the unit marker with its title.
			if ((isInView(x, y)) && (!object.isActive())) {
				switch (object.getType()) {
				case 0:
					marker = this.friendIcon;
					break;
				case 1:
				case 14:
					title = object.getSubtitle();
					marker = this.friendIcon;
					break;
				default:
					title = object.getTitle();
				}

				if (title != null) {
					font.setColor(UnitRenderer.pickColor(object, GameState.INSTANCE.getPlayer()));
					// Titles sit one unit-icon height plus one line above the point and are
					// clamped so they never start above y 0.
					font.drawString(g, title, x, Math.max(0, y - this.unitIcon.bitmap.getHeight() - fontHeight),
							17);
				}

				// Kind 2 uses the type icon instead of the marker. weight 4 draws nothing, so
				// other values must stay in 0..3.
				if (object.getType() != 2) {
					g.drawImage(marker, x, y, 33);
				} else if (object.weight != 4) {
					g.drawImage(this.typeIcons[object.weight], x, y, 33);
				}

			}

		}

		TaskEntry[] tasks = GameState.INSTANCE.getEventQueues().entries();

		for (int i = 0; i < tasks.length; i++) {
			TaskEntry task = tasks[i];

			// Only entries not yet started are scanned. A step is marked when it is terminal, its
			// parallel score is still below its threshold and its target names the current map;
			// the marker goes at the scaled (getFrom, getTo) point.
			if (!task.isStarted()) {
				TaskStep[] kills = task.getRecord().getSteps();
				for (int j = 0; j < kills.length; j++) {
					TaskStep kill = kills[j];
					if ((kill.isTerminal()) && (task.getScores()[j] < kill.getThreshold())
							&& (this.mapData.name.equals(kill.getTarget()))) {
						int enemyX = kill.getFrom() / this.scale;
						int enemyY = kill.getTo() / this.scale;

						if (isInView(enemyX, enemyY)) {
							g.drawImage(this.itemIcon, enemyX, enemyY, 33);
							font.setColor(16751001);
							String killtext = kill.getLabel();
							// The progress suffix appears only for thresholds above 1; for
							// example, score 2 of 5 gives "label 2/5".
							if (kill.getThreshold() > 1)
								killtext = killtext + " " + task.getScores()[j] + "/" + kill.getThreshold();
							font.drawString(g, killtext, enemyX,
									Math.max(0, enemyY - this.itemIcon.bitmap.getHeight() - fontHeight), 17);
						}
					}
				}
			}
		}
		ZoneTrigger[] zones = this.mapData.sprites;

		for (int i = 0; i < zones.length; i++) {
			ZoneTrigger sprite = zones[i];
			int spriteX = sprite.getX() / this.scale;
			int spriteY = sprite.getY() / this.scale;

			if (isInView(spriteX, spriteY)) {
				// Zone markers are pushed down by a third of their height, and the tag is drawn
				// one marker height above the point.
				g.drawImage(this.markerIcon, spriteX, spriteY + this.markerIcon.bitmap.getHeight() / 3, 33);
				font.setColor(65535);
				font.drawString(g, sprite.tag, spriteX, Math.max(0, spriteY - this.markerIcon.bitmap.getHeight()),
						17);
			}
		}

		if (player.isInGroup()) {
			int state = player.getSlot();
			// Teammates are shown only in slot states -1, 0 and 10. The player is skipped here and
			// drawn after the loop, so it stays on top.
			if ((state == -1) || (state == 0) || (state == 10)) {
				Unit[] team = player.getProgressListener().members;
				for (int i = 0; i < team.length; i++)
					if (team[i] != player) {
						// An empty description is treated as being on this map.
						String mapname = team[i].description;
						// teammates on another map are not shown
						if ((mapname.length() != 0) && (!GameState.INSTANCE.getWorld().name.equals(mapname))) {
							continue;
						}
						int avatarX = team[i].getX() / this.scale;
						int avatarY = team[i].getY() / this.scale;

						if (isInView(avatarX, avatarY)) {
							// getCategory indexes rankIcons and must be 0..2. The icon is raised
							// by three quarters of its height, so a 16-pixel icon has its top 12
							// above the point.
							int avatarTop = avatarY - this.rankIcons[team[i].getCategory()].bitmap.getHeight() * 3 / 4;
							g.drawImage(this.rankIcons[team[i].getCategory()], avatarX, avatarTop, 17);
							font.setColor(61013);
							font.drawString(g, team[i].getLabel(), avatarX, Math.max(0, avatarTop - fontHeight),
									17);
						}

					}

			}

		}

		int px = player.getX() / this.scale;
		int py = player.getY() / this.scale;

		if (isInView(px, py)) {
			int ph = this.rankIcons[player.getCategory()].bitmap.getHeight();
			int ry = py - ph * 3 / 4;
			g.drawImage(this.rankIcons[player.getCategory()], px, ry, 17);
			font.setColor(61013);
			font.drawString(g, player.getLabel(), px, Math.max(0, ry - fontHeight), 17);
		}

		MailRecord targets = GameState.INSTANCE.getSkills();

		// Other units are listed only when the player's slot is 10 and the skill record's flags
		// equal 1. The player and, when grouped, its squad members are skipped, and these markers
		// get no view check.
		if ((GameState.INSTANCE.getPlayer().getSlot() == 10) && (targets.flags == 1)) {
			for (Unit enemy : targets.entries) {
				if (enemy.getEntityId() == player.getEntityId())
					continue;
				if ((player.isInGroup())
						&& (Squad.findMember(enemy.getEntityId(), player.getProgressListener().members) != null))
					continue;
				int ex = enemy.getX() / this.scale;
				int ey = enemy.getY() / this.scale;

				int enemyHeight = this.enemyIcon.bitmap.getHeight();
				int enemyTop = ey - enemyHeight * 3 / 4;

				g.drawImage(this.enemyIcon, ex, enemyTop, 17);

				Theme.INSTANCE.smallPadding.setColor(16711680);
				Theme.INSTANCE.smallPadding.drawString(g, enemy.getLabel(), ex,
						Math.max(0, enemyTop - fontHeight), 17);
			}
		}
	}

	/**
	 * Only when the base hit test fails is the point multiplied back by scale and sent to
	 * navigateStep; for example, x 50 at scale 4 goes to world x 200. The method returns false in
	 * that case too.
	 */
	public final boolean hitTest(int x, int y) {
		if (super.hitTest(x, y)) {
			return true;
		}
		GameState.INSTANCE.getPlayer().navigateStep(x * this.scale, y * this.scale);
		return false;
	}
}
