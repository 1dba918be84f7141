/*
 * Represents one RecordGroup entry and stores its id and grid position. Kind, coordinates and size
 * are passed on to the group, so every item reports the group's tag and size 5.
 */
package com.weldarix.game.unit;

import com.weldarix.c.game.GameStateAccess;

public final class RecordItem extends Entity {
	private final RecordGroup group;

	public RecordItem(int entityId, int gridX, int gridY, RecordGroup group) {
		this.entityId = entityId;
		this.posX = gridX;
		this.posY = gridY;
		this.group = group;
	}

	@Override
	public final void setKind(byte kind) {
		group.setKind(kind);
	}

	@Override
	public final byte getType() {
		return 2;
	}

	@Override
	public final void update(GameStateAccess state) {
	}

	@Override
	public final int coordinateOf(int field) {
		return group.coordinateOf(field);
	}

	@Override
	public final void setProperty(int key, Object value) {
	}

	@Override
	public final int size() {
		return group.size();
	}
}
