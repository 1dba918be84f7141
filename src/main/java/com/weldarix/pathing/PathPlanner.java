/*
 * Plans routes between tile points across a fixed set of waypoints, testing line of sight against
 * obstacle polygons given as parallel x and y coordinate arrays. findPath first tries a direct
 * line, then links the start and the destination to the waypoints each can see and runs A*,
 * ordering the open heap by cost plus Manhattan distance to the destination. Search state is
 * written into the shared PathNode objects, so each search resets it first; the start and
 * destination are temporary nodes outside the waypoint set.
 */
package com.weldarix.pathing;

import com.weldarix.collections.BinaryHeap;
import com.weldarix.c.geometry.GeometryUtils;
import java.util.Vector;

public final class PathPlanner
{
	public PathPlanner(int stepCost, short[][] xCoords, short[][] yCoords, PathNode[] nodes)
	{
		this.stepCost = stepCost;
		this.xCoords = xCoords;
		this.yCoords = yCoords;
		this.nodes = nodes;
	}

	// A* search over the waypoint nodes. Returns an empty array when the destination is
	// directly visible and null when no path exists. If no waypoint sees the destination,
	// dest is moved to the nearest waypoint.
	public final PathNode[] findPath(short startX, short startY, short[] dest)
	{
		// dest is both input and output, since the fallback below may rewrite it to a waypoint
		// position.
		short destX = dest[0];
		short destY = dest[1];
		if (isVisible(startX, startY, destX, destY))
		{
			return new PathNode[0];
		}
		// With no waypoint in sight of the start there is nothing to route through.
		PathNode[] startVisible = nodesVisibleFrom(startX, startY);
		if (startVisible.length == 0)
		{
			return null;
		}
		PathNode[] destVisible = nodesVisibleFrom(destX, destY);
		int nearestDist;
		PathNode nearest;
		// The fallback takes only a waypoint strictly closer to the destination than the start is:
		// with the start 10 away and waypoints 4 and 7 away, the one 4 away wins, and if none
		// beats 10 the result is null.
		if (destVisible.length == 0)
		{
			nearest = null;
			nearestDist = Math.abs(destX - startX) + Math.abs(destY - startY);
			for (int i = 0; i < nodes.length; i++)
			{
				PathNode n = nodes[i];
				int dist = Math.abs(destX - n.tileX) + Math.abs(destY - n.tileY);
				if (dist < nearestDist)
				{
					nearestDist = dist;
					nearest = n;
				}
			}
			if (nearest == null)
			{
				return null;
			}
			destX = nearest.tileX;
			destY = nearest.tileY;
			dest[0] = destX;
			dest[1] = destY;
			// Recomputed for the new position, which may still see no waypoint.
			destVisible = nodesVisibleFrom(destX, destY);
		}
		if (destVisible.length == 0)
		{
			return null;
		}

		// The reset is needed because cost, estimate, parent and the open and closed flags carry
		// over from the previous search.
		for (int i = 0; i < nodes.length; i++)
		{
			PathNode node = nodes[i];
			node.closed = false;
			node.open = false;
			node.estimate = 0;
			node.cost = 0;
			node.parent = null;
		}

		// dest2 is never queued; the search only sets its parent once a waypoint that sees the
		// destination is polled.
		PathNode start = new PathNode(startX, startY);
		PathNode dest2 = new PathNode(destX, destY);
		BinaryHeap open = new BinaryHeap(new NodeComparator());
		Vector closed = new Vector();
		open.add(start);
		start.open = true;
		do
		{
			if (open.size <= 0)
			{
				break;
			}
			PathNode current = (PathNode) open.poll();
			current.open = false;
			for (int i = 0; i < destVisible.length; i++)
			{
				// Because equals compares tiles, the start node also ends the search if it shares
				// a tile with such a waypoint.
				if (current.equals(destVisible[i]))
				{
					dest2.parent = destVisible[i];
					break;
				}
			}
			if (dest2.parent != null)
			{
				break;
			}
			closed.addElement(current);
			current.closed = true;
			if (current == start)
			{
				// the start point is linked only to the waypoints it can see
				for (int i = 0; i < startVisible.length; i++)
				{
					// Links from the start use NodeComparator.distance, while waypoint edges below
					// use GeometryUtils.distance.
					startVisible[i].cost = current.cost + NodeComparator.distance(current, startVisible[i]);
					startVisible[i].estimate = startVisible[i].cost
							+ NodeComparator.distance(startVisible[i], dest2);
					startVisible[i].parent = current;
					open.add(startVisible[i]);
					startVisible[i].open = true;
				}

				// Skips the neighbor loop, since the start has no neighbor entries of its own.
				continue;
			}
			for (int i = 0; i < current.neighbors.size(); i++)
			{
				PathNode neighbor = (PathNode) current.neighbors.elementAt(i);
				int cost = current.cost
						+ GeometryUtils.distance(neighbor.tileX, neighbor.tileY, current.tileX, current.tileY);
				// When a cheaper route is found, the node is pulled out of the open or closed set
				// so the block below re-adds it with the new cost and parent.
				if (neighbor.open && cost < neighbor.cost)
				{
					open.remove(neighbor);
					neighbor.open = false;
				}
				if (neighbor.closed && cost < neighbor.cost)
				{
					closed.removeElement(neighbor);
					neighbor.closed = false;
				}
				if (!neighbor.open && !neighbor.closed)
				{
					neighbor.cost = cost;
					neighbor.estimate = neighbor.cost + NodeComparator.distance(neighbor, dest2);
					neighbor.parent = current;
					open.add(neighbor);
					neighbor.open = true;
				}
			}

		} while (true);
		if (dest2.parent == null)
		{
			return null;
		}
		Vector path = new Vector();
		// Walks from the matched waypoint back toward the start, leaving the start out; after the
		// reversal the result runs from the first waypoint to the one that sees the destination.
		for (PathNode n = dest2.parent; n != start && n != null; n = n.parent)
		{
			path.addElement(n);
		}

		PathNode result[] = new PathNode[path.size()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = (PathNode) path.elementAt((result.length - 1) - i);
		}

		open.clear();
		closed.removeAllElements();
		// An empty route is reported as null, the same way as no route.
		if (result.length == 0)
		{
			result = null;
		}
		return result;
	}

	/**
	 * Returns the visible waypoints in the same order as the nodes array.
	 */
	private PathNode[] nodesVisibleFrom(short x, short y)
	{
		PathNode nodes[] = this.nodes;
		Vector visible = new Vector();
		for (int i = 0; i < nodes.length; i++)
		{
			PathNode node = nodes[i];
			if (isVisible(x, y, node.tileX, node.tileY))
			{
				visible.addElement(node);
			}
		}

		PathNode result[] = new PathNode[visible.size()];
		for (int i = 0; i < visible.size();)
		{
			result[i] = (PathNode) visible.elementAt(i);
			i++;
		}

		return result;
	}

	// Checks the segment between the two points against every edge of the obstacle polygons.
	public final boolean isVisible(int x, int y, int testX, int testY)
	{
		// Polygon i has vertices (xCoords[i][j], yCoords[i][j]); edge j joins vertex j to the next
		// one and wraps to vertex 0 to close the polygon.
		for (int i = 0; i < xCoords.length; i++)
		{
			for (int j = 0; j < xCoords[i].length; j++)
			{
				int k = j + 1;
				if (k >= xCoords[i].length)
				{
					k = 0;
				}
				// The arguments are cast to short, so coordinates outside the short range wrap.
				short result[] = GeometryUtils.segmentIntersection((short) x, (short) y, (short) testX, (short) testY,
						xCoords[i][j], yCoords[i][j], xCoords[i][k], yCoords[i][k], (short) 1);
				if (result == null)
				{
					continue;
				}
				// Crossings within Manhattan distance 1 of either endpoint are allowed through
				// this check; for example, a crossing at (5,5) with x,y at (5,6) is distance 1 and
				// does not block here.
				if ((Math.abs(x - result[0]) + Math.abs(y - result[1])) > 1
						&& (Math.abs(testX - result[0]) + Math.abs(testY - result[1])) > 1)
				{
					return false;
				}
				// A crossing near an endpoint still blocks when turnSign for the target against
				// edge j to k is positive.
				if (GeometryUtils.turnSign(xCoords[i][j], yCoords[i][j], xCoords[i][k], yCoords[i][k], testX, testY) > 0)
				{
					return false;
				}
			}

		}

		// No edge of any polygon blocked the segment.
		return true;
	}

	public int stepCost;
	public short xCoords[][];
	public short yCoords[][];
	private PathNode nodes[];
}
