/*
 * A tile waypoint holding neighbor links and the A* state that PathPlanner writes on each search.
 */
package com.weldarix.pathing;

import java.util.Vector;

public final class PathNode
{
	public PathNode(short x, short y)
	{
		tileX = x;
		tileY = y;
	}

	/**
	 * Equal when the tile coordinates match, so a new node matches a waypoint on the same tile.
	 */
	public final boolean equals(Object o)
	{
		if (o instanceof PathNode)
		{
			PathNode n = (PathNode) o;
			if (n.tileX == tileX && n.tileY == tileY)
			{
				return true;
			}
		}
		return false;
	}

	int estimate;
	int cost;
	public short tag;
	boolean open;
	boolean closed;
	PathNode parent;
	public Vector neighbors = new Vector();
	public short tileX;
	public short tileY;
}
