/*
 * Neighbor links and search state that Graph.findPath resets and updates on each search.
 */
package com.weldarix.pathing;

public final class GraphNode
{

	public GraphNode()
	{
	}

	public int priority;
	public int cost;
	public boolean queued;
	public boolean visited;
	public GraphNode previous;
	public int index;
	public String name;
	public GraphNode neighbors[];
}
