/*
 * Draws one frame of the world view: a tiled terrain layer kept in a wrap-around off-screen cache,
 * then the sprites, actors, units, NPCs, effects and widget entities that overlap the camera. draw
 * gathers visible objects from the LevelData and from the lists and array handed in through the
 * setters. Objects drawn every frame go into a BinaryHeap ordered by getY through compare; the
 * rest are passed to drawTileLayer so they are baked into the cache. drawTileLayer repaints only
 * the cache cells whose map tile changed since the last scroll, uses drawLayerBlock to paint
 * cached sprites into them, and blits the cache in four quadrants. The setters must have supplied
 * non-null lists and entities before draw runs, and the UnitDrawer does the actual sprite drawing.
 */
package com.weldarix.battle.render;

import app.ui.Graphics;
import app.ui.Image;

import com.weldarix.collections.BinaryHeap;
import com.weldarix.collections.Node;
import com.weldarix.collections.NodeList;
import com.weldarix.collections.ObjectComparator;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.LevelData;
import com.weldarix.c.game.Locatable;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.navigation.Tracker;
import com.weldarix.resource.sheet.SpriteFrame;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.device.DeviceInfo;

import java.util.Vector;

/** Renders the tiled world, world sprites, units, NPCs, entities, and overlays. */
public final class MapRenderer implements ObjectComparator {

	/**
	 * Terrain sheets indexed by tile id, the low nibble of a map cell; a null entry is painted as
	 * a solid fill, and a null array makes drawTileLayer skip terrain.
	 */
	public Image[] tileImages;
	/**
	 * Layer cache: element 0 is an int[] of cached scroll x, cached scroll y, and cache width and
	 * height in blocks; element 1 is the cache Image and element 2 the Graphics drawing into it. A
	 * cached scroll x of Integer.MAX_VALUE forces a full rebuild, and draw does nothing while this
	 * is null.
	 */
	public Object[] layerData;
	/**
	 * Viewport geometry: indices 0 and 1 are the view's screen offset, 2 and 3 the clip width and
	 * height, and 6 and 7 the scroll translation, which is the negated camera position.
	 */
	public int[] bounds;

	public int viewWidth;
	public int viewHeight;
	public int tileWidth;
	public int tileHeight;

	public LevelData map;
	/**
	 * A negative value turns the terrain cache off: no tiles are drawn, and every visible sprite
	 * and layer actor is drawn directly each frame.
	 */
	public int layerMode = 2;
	public boolean dirty = false;

	private UnitDrawer listener;
	protected NodeList objectList, npcList, effectList;
	protected WidgetBase[] entities;

	/**
	 * Per-frame scratch arrays for sprite frames and interval-1 actors overlapping the cache area;
	 * they start at 32 slots and double when full, and only the first visibleSpriteCount or
	 * visibleEffectCount entries are current.
	 */
	private Locatable[] visibleSprites = new Locatable[32], visibleEffects = new Locatable[32];
	private int visibleSpriteCount, visibleEffectCount;

	private BinaryHeap renderQueue = new BinaryHeap(this);
	/**
	 * Cleared and refilled each frame with the entities in the order they were polled from
	 * renderQueue.
	 */
	private Vector drawnEntities = new Vector();
	/**
	 * The non-active on-screen entity nearest the player by Manhattan distance, found during the
	 * last draw while the player is at low speed; null otherwise.
	 */
	private WidgetBase focusEntity;

	public MapRenderer(UnitDrawer drawer) {
		listener = drawer;
	}

	/** Returns the map tile index held by a cache cell when the view is scrolled to the given coordinate. */
	private static int wrapTileIndex(int tileSize, int cameraCoord, int cell, int repeatCount) {
		// The cache is a ring of repeatCount cells, so the result is the tile at or after the
		// camera's tile that is congruent to cell modulo repeatCount. Example: tileSize 16, camera
		// 80, repeatCount 4 give base tile 5 and cycle 1, so cell 1 holds 5, cell 3 holds 7 and
		// cell 0 holds 8.
		int baseCell = cameraCoord / tileSize;
		int cycle = baseCell % repeatCount;
		if (cell > cycle)
			baseCell += cell - cycle;
		if (cell < cycle)
			baseCell += cell + repeatCount - cycle;
		return baseCell;
	}

	/**
	 * Paints cached-layer sprites into one rectangle of the cache, translating so world point
	 * (anchorX, anchorY) lands at (x, y) and passing the matching world rectangle to the drawer
	 * for culling. Only sprites whose sequence interval is 1 are baked here. The clip is left
	 * narrowed to the block, so callers reset it afterwards.
	 */
	private static void drawLayerBlock(Graphics g, int x, int y, int width, int height, Locatable[] sprites,
			int spriteCount, Locatable[] effects, int effectCount, UnitDrawer listener,
			int anchorX, int anchorY) {
		// Empty quadrants occur when the split falls on a cache edge; skipping them avoids a
		// zero-size clip.
		if (width == 0 || height == 0)
			return;
		g.setClip(x, y, width, height);
		g.translate(x - anchorX, y - anchorY);
		for (int i = 0; i < spriteCount; i++)
			if (sprites[i].getSequence() != null && sprites[i].getSequence().interval == 1)
				listener.drawUnitIfVisible(sprites[i], g, anchorX, anchorY, anchorX + width,
						anchorY + height);
		for (int i = 0; i < effectCount; i++)
			listener.drawSpriteLayers(effects[i], g, anchorX, anchorY, anchorX + width,
					anchorY + height);
		g.translate(anchorX - x, anchorY - y);
	}

	/**
	 * Brings the terrain cache up to date with the current scroll and copies it to the screen.
	 * Cells whose tile differs between the cached and current scroll are repainted with blended
	 * terrain and their rows and columns marked; cached sprites are then repainted into those rows
	 * and columns, or into the whole cache after a reset; finally the ring buffer is blitted as
	 * four quadrants so it appears contiguous.
	 */
	private static void drawTileLayer(Graphics g, int[] bounds, Object[] layerData,
			Image[] tileImages, LevelData levelData, int layerMode,
			Locatable[] sprites, int spriteCount,
			Locatable[] effects, int effectCount, UnitDrawer listener) {
		if (tileImages == null)
			return;
		int tileX;
		int tileY;
		int blockWidthPixels;
		int blockHeightPixels;
		int cacheScrollX;
		int cacheScrollY;
		int[] cacheState = (int[]) (int[]) layerData[0];
		tileX = bounds[6];
		tileY = bounds[7];
		// The level's column and row values serve as the pixel size of one block, here and in
		// draw.
		blockWidthPixels = levelData.getCols();
		blockHeightPixels = levelData.getRows();
		cacheScrollX = cacheState[0];
		cacheScrollY = cacheState[1];
		int cacheWidthBlocks = cacheState[2];
		int cacheHeightBlocks = cacheState[3];
		if (layerMode >= 0) {
			// An unset scroll position means the whole cache has to be redrawn.
			boolean cacheDirty = cacheScrollX == 0x7fffffff;
			Image cacheImage = (Image) layerData[1];
			Graphics cacheGraphics = (Graphics) layerData[2];
			byte[][] collisionMaps = levelData.getCollisionMaps();
			// Collision maps hold one value per block corner, so each axis has one block fewer
			// than entries; block b reads corners b and b + 1.
			int blockCountX = collisionMaps.length - 1;
			int blockCountY = collisionMaps[0].length - 1;
			boolean[] dirtyRows;
			boolean[] dirtyColumns;
			// Unchanged scroll: no cell needs repainting and both dirty arrays stay null.
			if (cacheScrollX == -tileX && cacheScrollY == -tileY) {
				dirtyRows = null;
				dirtyColumns = null;
			} else {
				dirtyRows = new boolean[cacheHeightBlocks];
				dirtyColumns = new boolean[cacheWidthBlocks];
				for (int cacheRow = 0; cacheRow < cacheHeightBlocks; cacheRow++) {
					int cacheYPixels = blockHeightPixels * cacheRow;
					// oldMap* is the tile a cell must show at the current camera (-tileX, -tileY);
					// newMap* is the tile it holds from the cached scroll. Rows and columns are
					// only marked when no reset is pending, since a reset repaints sprites over
					// the whole cache.
					int oldMapY = wrapTileIndex(blockHeightPixels, -tileY, cacheRow, cacheHeightBlocks);
					int newMapY = wrapTileIndex(blockHeightPixels, cacheScrollY, cacheRow, cacheHeightBlocks);
					if (!cacheDirty && oldMapY != newMapY && oldMapY < blockCountY)
						dirtyRows[cacheRow] = true;
					for (int cacheColumn = 0; cacheColumn < cacheWidthBlocks; cacheColumn++) {
						int oldMapX = wrapTileIndex(blockWidthPixels, -tileX, cacheColumn, cacheWidthBlocks);
						int newMapX = wrapTileIndex(blockWidthPixels, cacheScrollX, cacheColumn, cacheWidthBlocks);
						if (oldMapX == newMapX && oldMapY == newMapY)
							continue;
						int cacheXPixels = blockWidthPixels * cacheColumn;
						// Cells past the last map block are filled with color 0 instead of
						// terrain.
						if (oldMapX < blockCountX && oldMapY < blockCountY) {
							byte[][] mapsx = levelData.getCollisionMaps();
							int sliceWidth = levelData.getCols();
							int sliceHeight = levelData.getRows();
							boolean blended = false;
							// The low nibble of a cell is its tile id; matching corners select the blend variant.
							for (int tileId = 0; tileId < tileImages.length; tileId++) {
								// Each corner whose tile id equals tileId sets one bit: 1 for
								// (x+1, y), 2 for (x, y), 4 for (x+1, y+1), 8 for (x, y+1).
								// Example: matches at (x, y) and (x+1, y+1) give 2 | 4 = 6.
								int variant = 0;
								if (tileId == (mapsx[oldMapX + 1][oldMapY] & 0xf))
									variant = 1;
								if (tileId == (mapsx[oldMapX][oldMapY] & 0xf))
									variant |= 2;
								if (tileId == (mapsx[oldMapX + 1][oldMapY + 1] & 0xf))
									variant |= 4;
								if (tileId == (mapsx[oldMapX][oldMapY + 1] & 0xf))
									variant |= 8;
								if (variant <= 0)
									continue;
								// The first matching tile id is the base, drawn as variant 0, or,
								// when all four corners match, as 15 plus the (x, y) cell's high
								// nibble, with a high nibble of 15 also giving 0. Example: high
								// nibble 3 gives variant 18. Later tile ids keep their corner mask
								// and are overlaid.
								if (!blended) {
									if (variant == 15) {
										int extra = (mapsx[oldMapX][oldMapY] & 0xf0) >>> 4;
										if (extra == 15) {
											variant = 0;
											blended = true;
										} else {
											variant += extra;
											blended = true;
										}
									} else {
										variant = 0;
										blended = true;
									}
								}
								if (tileImages[tileId] == null) {
									cacheGraphics.setColor(levelData.getLayerCount());
									cacheGraphics.fillRect(cacheXPixels, cacheYPixels, sliceWidth, sliceHeight);
									continue;
								}
								// Variants sit four per sheet column: source column variant / 4,
								// row variant % 4. Example: variant 6 reads column 1, row 2;
								// variant 18 reads column 4, row 2.
								DeviceInfo.drawImage(cacheGraphics, tileImages[tileId],
										(variant >> 2) * sliceWidth, (variant % 4) * sliceHeight,
										sliceWidth, sliceHeight, 0, cacheXPixels, cacheYPixels, 20);
							}
							if (!cacheDirty && oldMapX != newMapX)
								dirtyColumns[cacheColumn] = true;
						} else {
							cacheGraphics.setColor(0);
							cacheGraphics.fillRect(cacheXPixels, cacheYPixels, blockWidthPixels, blockHeightPixels);
						}
					}
				}
				// Record the new scroll so the next call only repaints cells that change from
				// here.
				cacheScrollX = -tileX;
				cacheScrollY = -tileY;
				cacheState[0] = cacheScrollX;
				cacheState[1] = cacheScrollY;
			}
			// column0 is the camera's block and startX its world left edge; oldCacheColumn is the
			// cache cell holding it, made non-negative because % keeps a negative camera's sign.
			// splitX and leftWidth divide the cache at that cell. Example: 4 blocks of 16 px at
			// camera x 80 give cell 1, splitX 16, leftWidth 48.
			int column0 = cacheScrollX / blockWidthPixels;
			int row0 = cacheScrollY / blockHeightPixels;
			int startX = column0 * blockWidthPixels;
			int startY = row0 * blockHeightPixels;
			int oldCacheColumn = column0 % cacheWidthBlocks;
			if (oldCacheColumn < 0)
				oldCacheColumn += cacheWidthBlocks;
			int oldCacheRow = row0 % cacheHeightBlocks;
			if (oldCacheRow < 0)
				oldCacheRow += cacheHeightBlocks;
			int splitX = blockWidthPixels * oldCacheColumn;
			int splitY = blockHeightPixels * oldCacheRow;
			int leftWidth = blockWidthPixels * cacheWidthBlocks - splitX;
			int topHeight = blockHeightPixels * cacheHeightBlocks - splitY;
			// After a reset each quadrant gets its sprites; the wrapped quadrants lie one
			// leftWidth or topHeight further along in world space.
			if (cacheDirty) {
				drawLayerBlock(cacheGraphics, splitX, splitY, leftWidth, topHeight, sprites,
						spriteCount, effects, effectCount, listener, startX, startY);
				drawLayerBlock(cacheGraphics, 0, splitY, splitX, topHeight, sprites, spriteCount,
						effects, effectCount, listener, startX + leftWidth, startY);
				drawLayerBlock(cacheGraphics, splitX, 0, leftWidth, splitY, sprites, spriteCount,
						effects, effectCount, listener, startX, startY + topHeight);
				drawLayerBlock(cacheGraphics, 0, 0, splitX, splitY, sprites, spriteCount,
						effects, effectCount, listener, startX + leftWidth, startY + topHeight);
				cacheGraphics.setClip(0, 0, cacheImage.bitmap.getWidth(), cacheImage.bitmap.getHeight());
			} else {
				int dirtyIndex;
				// Each dirty column is repainted in two parts split at splitY, each anchored at
				// the world position its rows map to; dirty rows below are handled likewise, split
				// at splitX.
				if (dirtyColumns != null)
					for (dirtyIndex = 0; dirtyIndex < dirtyColumns.length; dirtyIndex++) {
						if (!dirtyColumns[dirtyIndex])
							continue;
						int canvasX = dirtyIndex * blockWidthPixels;
						int tileIndex = wrapTileIndex(blockWidthPixels, -tileX, dirtyIndex,
								cacheWidthBlocks);
						int tileScroll = tileIndex * blockWidthPixels;
						drawLayerBlock(cacheGraphics, canvasX, splitY, blockWidthPixels, topHeight,
								sprites, spriteCount, effects, effectCount, listener, tileScroll, startY);
						drawLayerBlock(cacheGraphics, canvasX, 0, blockWidthPixels, splitY, sprites,
								spriteCount, effects, effectCount, listener, tileScroll, startY + topHeight);
						cacheGraphics.setClip(0, 0, cacheImage.bitmap.getWidth(),
								cacheImage.bitmap.getHeight());
					}
				if (dirtyRows != null)
					for (dirtyIndex = 0; dirtyIndex < dirtyRows.length; dirtyIndex++) {
						if (!dirtyRows[dirtyIndex])
							continue;
						int canvasY = dirtyIndex * blockHeightPixels;
						int tileIndex = wrapTileIndex(blockHeightPixels, -tileY, dirtyIndex,
								cacheHeightBlocks);
						int tileScroll = tileIndex * blockHeightPixels;
						drawLayerBlock(cacheGraphics, splitX, canvasY, leftWidth, blockHeightPixels,
								sprites, spriteCount, effects, effectCount, listener, startX, tileScroll);
						drawLayerBlock(cacheGraphics, 0, canvasY, splitX, blockHeightPixels, sprites,
								spriteCount, effects, effectCount, listener, startX + leftWidth, tileScroll);
						cacheGraphics.setClip(0, 0, cacheImage.bitmap.getWidth(), cacheImage.bitmap.getHeight());
					}
			}
			// The camera's offset inside its first block shifts the blit left and up, and the
			// wrapped quadrants follow after leftWidth and topHeight. Example: camera x 85 with 16
			// px blocks draws the first quadrant at x -5.
			int pixelOffsetX = -(cacheScrollX % blockWidthPixels);
			int pixelOffsetY = -(cacheScrollY % blockHeightPixels);
			DeviceInfo.drawImage(g, cacheImage, splitX, splitY, leftWidth, topHeight, 0, pixelOffsetX,
					pixelOffsetY, 20);
			DeviceInfo.drawImage(g, cacheImage, 0, splitY, splitX, topHeight, 0, pixelOffsetX + leftWidth,
					pixelOffsetY, 20);
			DeviceInfo.drawImage(g, cacheImage, splitX, 0, leftWidth, splitY, 0, pixelOffsetX,
					pixelOffsetY + topHeight, 20);
			DeviceInfo.drawImage(g, cacheImage, 0, 0, splitX, splitY, 0, pixelOffsetX + leftWidth,
					pixelOffsetY + topHeight, 20);
		}
	}

	/**
	 * Adds each item of the list whose bounds overlap the given world rectangle to renderQueue;
	 * each value must be a Locatable.
	 */
	private void queueVisible(NodeList list, int left, int top, int right, int bottom) {
		for (Node node = list.first(); node != null; node = list.next(node)) {
			Locatable item = (Locatable) node.getValue();
			if (GeometryUtils.rectsOverlap(item.getLeft(), item.getTop(), item.getRight(), item.getBottom(),
					left, top, right, bottom))
				renderQueue.add(item);
		}
	}

	/**
	 * Turns a screen x into a world x by removing the view offset and scroll translation draw
	 * applies; toMapY does the same for y.
	 */
	public final int toMapX(int x) {
		return x - bounds[6] - bounds[0];
	}

	public final int toMapY(int y) {
		return y - bounds[7] - bounds[1];
	}

	@Override
	public final int compare(Object a, Object b) {
		int ay = ((Locatable) a).getY();
		int by = ((Locatable) b).getY();
		return ay < by ? -1 : ay > by ? 1 : 0;
	}

	/**
	 * Builds and draws one frame; g is translated into world coordinates while drawing and
	 * translated back at the end. Any exception is printed and ends the frame.
	 */
	public final void draw(Graphics g) {
		if (layerData == null)
			return;
		int clipX;
		int clipY;
		int clipW;
		int clipH;
		// World rectangle seen by the camera: (clipX, clipY) is the negated scroll translation and
		// worldRight, worldBottom its far edges.
		clipX = -bounds[6];
		clipY = -bounds[7];
		clipW = bounds[2];
		clipH = bounds[3];
		int worldRight = clipX + clipW;
		int worldBottom = clipY + clipH;
		try {
			int[] cacheState = (int[]) (int[]) layerData[0];
			int queryLeft;
			int queryTop;
			int queryRight;
			int queryBottom;
			// With the cache on, candidates are gathered over the whole cache span aligned down to
			// a block edge, since cached sprites must cover cells not yet on screen. Example:
			// clipX 85, 16 px blocks and 4 cache blocks give 80 to 144.
			if (layerMode < 0) {
				queryLeft = clipX;
				queryTop = clipY;
				queryRight = worldRight;
				queryBottom = worldBottom;
			} else {
				int tileW = map.getCols();
				int tileH = map.getRows();
				queryLeft = (clipX / tileW) * tileW;
				queryTop = (clipY / tileH) * tileH;
				queryRight = queryLeft + tileW * cacheState[2];
				queryBottom = queryTop + cacheState[3] * tileH;
			}
			visibleSpriteCount = 0;
			visibleEffectCount = 0;
			SpriteFrame[] renderables = map.getRenderables();
			for (int i = 0; renderables != null && i < renderables.length; i++) {
				Locatable spriteLayer = renderables[i];
				if (spriteLayer == null)
					continue;
				if (GeometryUtils.rectsOverlap(spriteLayer.getLeft(), spriteLayer.getTop(),
						spriteLayer.getRight(), spriteLayer.getBottom(), queryLeft, queryTop, queryRight,
						queryBottom)) {
					if (visibleSpriteCount == visibleSprites.length) {
						Locatable[] grown = new Locatable[visibleSprites.length << 1];
						System.arraycopy(visibleSprites, 0, grown, 0, visibleSpriteCount);
						visibleSprites = grown;
					}
					visibleSprites[visibleSpriteCount++] = spriteLayer;
				}
			}
			com.weldarix.c.game.Actor[] actors = map.getActors();
			for (int i = 0; actors != null && i < actors.length; i++) {
				com.weldarix.c.game.Actor actor = actors[i];
				if (actor == null)
					continue;
				if (GeometryUtils.rectsOverlap(actor.getLeft(), actor.getTop(), actor.getRight(),
						actor.getBottom(), queryLeft, queryTop, queryRight, queryBottom)) {
					// Interval-1 actors are treated as cached layers and redrawn in front of units
					// later; other actors are queued only if they overlap the screen itself.
					if (actor.getSequence() != null && actor.getSequence().interval == 1) {
						if (visibleEffectCount == visibleEffects.length) {
							Locatable[] grown = new Locatable[visibleEffects.length << 1];
							System.arraycopy(visibleEffects, 0, grown, 0, visibleEffectCount);
							visibleEffects = grown;
						}
						visibleEffects[visibleEffectCount++] = actor;
					} else if (GeometryUtils.rectsOverlap(actor.getLeft(), actor.getTop(), actor.getRight(),
							actor.getBottom(), clipX, clipY, worldRight, worldBottom))
						renderQueue.add(actor);
				}
			}
			NodeList spawnList = objectList;
			Navigator player = GameState.INSTANCE.getPlayer();
			// The player is queued unconditionally and skipped in the object list so it is not
			// drawn twice.
			renderQueue.add(player);
			Node spawnNode;
			for (spawnNode = spawnList.first(); spawnNode != null; spawnNode = spawnList.next(spawnNode)) {
				Unit prisoner = (Unit) spawnNode.getValue();
				if (prisoner == player)
					continue;
				if (GeometryUtils.rectsOverlap(prisoner.getLeft(), prisoner.getTop(), prisoner.getRight(),
						prisoner.getBottom(), clipX, clipY, worldRight, worldBottom))
					renderQueue.add(prisoner);
			}
			queueVisible(npcList, clipX, clipY, worldRight, worldBottom);
			queueVisible(effectList, clipX, clipY, worldRight, worldBottom);
			WidgetBase[] widgetEntities = entities;
			focusEntity = null;
			int bestDistance = 0x7fffffff;
			player = GameState.INSTANCE.getPlayer();
			// Active entities are skipped. Distance example: player at (100, 50) and entity at
			// (130, 10) give 30 + 40 = 70.
			for (int i = 0; i < widgetEntities.length; i++) {
				WidgetBase entity = widgetEntities[i];
				if (entity.isActive() || !GeometryUtils.rectsOverlap(entity.getLeft(), entity.getTop(),
						entity.getRight(), entity.getBottom(), clipX, clipY, worldRight, worldBottom))
					continue;
				renderQueue.add(entity);
				// Remember the entity closest to the player for the caption overlay.
				if (GameState.INSTANCE.getPlayer().isLowSpeed()) {
					int worldX = Math.abs(player.getX() - entity.getX());
					int worldY = Math.abs(player.getY() - entity.getY());
					if (worldX + worldY < bestDistance) {
						focusEntity = entity;
						bestDistance = worldX + worldY;
					}
				}
			}
			// Move to the view's screen origin; with layerMode negative, drawTileLayer reads the
			// cache state but draws nothing.
			g.translate(bounds[0], bounds[1]);
			if (layerMode < 0)
				drawTileLayer(g, bounds, layerData, tileImages, map, layerMode, null, 0, null, 0, null);
			else
				drawTileLayer(g, bounds, layerData, tileImages, map, layerMode, visibleSprites,
						visibleSpriteCount, visibleEffects, visibleEffectCount, listener);
			// From here on drawing is in world coordinates.
			g.translate(bounds[6], bounds[7]);
			// Sprites baked into the cache are skipped while it is on; without it every visible
			// sprite is drawn here, as are the layer actors below.
			for (int i = 0; i < visibleSpriteCount; i++)
				if (layerMode < 0 || visibleSprites[i] != null && visibleSprites[i].getSequence() != null
						&& visibleSprites[i].getSequence().interval > 1)
					listener.drawUnitIfVisible(visibleSprites[i], g, clipX, clipY, worldRight, worldBottom);
			if (layerMode < 0)
				for (int i = 0; i < visibleEffectCount; i++)
					if (visibleEffects[i] != null)
						listener.drawSpriteLayers(visibleEffects[i], g, clipX, clipY, worldRight, worldBottom);
			Tracker pathTracker = GameState.INSTANCE.getPlayer().tracker;
			if (pathTracker != null && pathTracker.active) {
				g.setColor(0xff00);
				g.setDashMode(1);
				g.drawCircle(pathTracker.targetX - 200, pathTracker.targetY - 200);
				g.setDashMode(0);
			}
			// Captured once so the clip can be restored to full height after each partial effect
			// redraw.
			int defaultClipH = g.getClipHeight();
			drawnEntities.removeAllElements();
			Object spriteEntity = renderQueue.poll();
			// Each polled entity must be a com.weldarix.c.game.Actor, or the cast fails and the
			// rest of the frame is abandoned.
			while (spriteEntity != null) {
				drawnEntities.addElement(spriteEntity);
				com.weldarix.c.game.Actor unitEntity = (com.weldarix.c.game.Actor) spriteEntity;
				listener.drawUnitExtras(unitEntity, g);
				listener.drawSpriteLayers(unitEntity, g, clipX, clipY, worldRight, worldBottom);
				listener.drawUnit(unitEntity, g);
				// Redraw overlapping cached layers that lie in front of this unit.
				for (int i = 0; i < visibleEffectCount; i++) {
					Locatable spriteLayer = visibleEffects[i];
					if (spriteLayer == null)
						break;
					com.weldarix.c.game.Actor effect = (com.weldarix.c.game.Actor) spriteLayer;
					int renderLeft = unitEntity.getLeft();
					int renderRight = unitEntity.getRight();
					int renderTop = unitEntity.getTop();
					int renderBottom = unitEntity.getBottom();
					// Units of type game.unit.Actor get a wider test box: 20 px on each side and
					// 15 px extra below.
					if (unitEntity instanceof Actor) {
						renderLeft -= 20;
						renderRight += 20;
						renderBottom += 15;
					}
					// An effect is redrawn over the unit only when the boxes overlap and
					// GeometryUtils.turnSign is negative for the unit's position against both
					// point sets taken from the effect's fields; the redraw is clipped to the unit
					// box.
					if (GeometryUtils.rectsOverlap(renderLeft, renderTop, renderRight, renderBottom, effect.getLeft(),
							effect.getTop(), effect.getRight(), effect.getBottom()) && GeometryUtils.turnSign(
									effect.anchorX, effect.ticks, effect.offsetY, effect.scale, unitEntity.getX(),
									unitEntity.getY()) < 0
							&& GeometryUtils.turnSign(effect.offsetY, effect.scale, effect.speed, effect.offsetX,
									unitEntity.getX(), unitEntity.getY()) < 0) {
						g.setClip(renderLeft, renderTop, renderRight - renderLeft, renderBottom - renderTop);
						listener.drawSpriteLayers(effect, g, renderLeft, renderTop, renderRight, renderBottom);
						g.setClip(clipX, clipY, clipW, defaultClipH);
					}
				}
				spriteEntity = renderQueue.poll();
			}
			// While the player is at low speed, weight 0 or 1 replaces the caption with a fixed
			// prompt in 0xffff99; otherwise getCaption is shown in 0x99ccff. An empty tag draws
			// nothing, and tags over 10 characters keep 10 plus three dots, so a 12-character
			// caption shows as 13.
			if (focusEntity != null) {
				String tag = focusEntity.getCaption();
				int color = 0x99ccff;
				if (GameState.INSTANCE.getPlayer().isLowSpeed())
					switch (focusEntity.weight) {
						case 0:
							tag = "？交任务领奖励";
							color = 0xffff99;
							break;
						case 1:
							tag = "！接任务得奖励";
							color = 0xffff99;
							break;
					}
				if (!"".equals(tag))
					listener.drawTextTag(g, tag.length() > 10 ? tag.substring(0, 10) + "..." : tag,
							focusEntity.getRight(), focusEntity.getTop(), color);
			}
			listener.drawNextFrame(g);
			// Undo both translations applied above, leaving g as it was passed in.
			g.translate(-bounds[6] - bounds[0], -bounds[7] - bounds[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Supplies the objects queued in draw; each value must be a Unit.
	 */
	public final void setObjectList(NodeList objectList) {
		this.objectList = objectList;
	}

	public final void setNpcList(NodeList npcList) {
		this.npcList = npcList;
	}

	public final void setEffectList(NodeList effectList) {
		this.effectList = effectList;
	}

	/**
	 * Must be non-null with no null elements before draw runs, since draw reads every element.
	 */
	public final void setEntities(WidgetBase[] entities) {
		this.entities = entities;
	}
}
