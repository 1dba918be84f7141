/*
 * Holds a named graph built from parallel arrays and answers two queries: a name-to-value lookup
 * and a hop-count shortest path. findPath runs a best-first search that keeps its per-node state
 * in the GraphNode objects and resets it at the start of each call. The open queue and closed list
 * are static, so every Graph instance shares them and searches must not overlap.
 */
package com.weldarix.pathing;

import com.weldarix.collections.BinaryHeap;
import java.util.Vector;

public final class Graph
{
	/**
	 * names and values are parallel, so values[i] belongs to names[i]; neighborCounts[i] says how
	 * many consecutive adjacencyData entries belong to node i.
	 */
	public Graph(String[] names, String[] values, byte[] neighborCounts, short[] adjacencyData)
	{
		this.names = names;
		this.values = values;
		nodes = new GraphNode[names.length];
		for (int i = 0; i < nodes.length; i++)
		{
			nodes[i] = new GraphNode();
			nodes[i].name = names[i];
			nodes[i].index = i;
		}

		// adjacencyData holds the neighbor indices of all nodes in sequence
		for (int i = 0, dataIndex = 0; i < nodes.length; i++)
		{
			// With neighborCounts {2,1} and adjacencyData {1,2,0}, node 0 links to nodes 1 and 2
			// and node 1 links to node 0; every entry must be a valid index into nodes.
			nodes[i].neighbors = new GraphNode[neighborCounts[i]];
			for (int j = 0; j < neighborCounts[i]; j++, dataIndex++)
			{
				nodes[i].neighbors[j] = nodes[adjacencyData[dataIndex]];
			}
		}
	}

	/**
	 * Linear scan that returns the first node with an equal name, or null when none matches.
	 */
	private GraphNode findNode(String name)
	{
		for (int i = 0; i < nodes.length; i++)
		{
			if (nodes[i].name.equals(name))
			{
				return nodes[i];
			}
		}

		return null;
	}

	/**
	 * Returns the value for the first matching name, or "" when the name is absent, so a missing
	 * name and a stored empty value look the same to callers.
	 */
	public final String lookup(String name)
	{
		int index = -1;

		for (int i = 0, count = names.length; i < count; i++)
		{
			if (names[i].equals(name))
			{
				index = i;
				break;
			}
		}

		return (index != -1) ? values[index] : "";
	}

	// Shortest path by hop count; the result excludes the start node and ends with the end node.
	public final String[] findPath(String startName, String endName)
	{
		GraphNode start = findNode(startName);
		GraphNode end = findNode(endName);
		String result[];

		if (start == null || end == null)
		{
			result = new String[0];
			return result;
		}

		if (start == end)
		{
			result = new String[0];
			return result;
		}

		// The search state lives on the shared nodes, so it is cleared before each search.
		for (int i = 0; i < nodes.length; i++)
		{
			GraphNode n = nodes[i];
			n.priority = 0;
			n.cost = 0;
			n.previous = null;
			n.visited = false;
			n.queued = false;
		}

		openQueue.add(start);
		start.queued = true;

		do
		{
			// An empty queue means end was never reached, so end.previous stays null below.
			if (openQueue.size <= 0)
			{
				break;
			}
			GraphNode current = (GraphNode) openQueue.poll();
			current.queued = false;
			// The search stops when end is polled, not when it is first queued, so a cheaper route
			// found before that still replaces its parent.
			if (current == end)
			{
				break;
			}
			closedList.addElement(current);
			current.visited = true;
			for (int i = 0; i < current.neighbors.length; i++)
			{
				GraphNode n = current.neighbors[i];
				// Every edge costs one hop.
				int cost = current.cost + 1;
				// When a cheaper route is found, the node is pulled out of the open or closed set
				// so the block below re-adds it with the new cost and parent.
				if (n.queued && cost < n.cost)
				{
					openQueue.remove(n);
					n.queued = false;
				}
				if (n.visited && cost < n.cost)
				{
					closedList.removeElement(n);
					n.visited = false;
				}
				if (!n.queued && !n.visited)
				{
					n.cost = cost;
					// For example, cost 2 gives priority 3 for other nodes but 2 for end, so end
					// is polled ahead of other nodes reached at the same cost.
					n.priority = n.cost + ((n != end) ? 1 : 0);
					n.previous = current;
					openQueue.add(n);
					n.queued = true;
				}
			}

		} while (true);
		if (end.previous == null)
		{
			result = new String[0];
			return result;
		}

		Vector path = new Vector();
		// The walk stops before start, so start is left out; the reversal below puts the node next
		// to start first.
		for (GraphNode n = end; n != start && n != null; n = n.previous)
		{
			path.addElement(n);
		}

		result = new String[path.size()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = ((GraphNode) path.elementAt((result.length - 1) - i)).name;
		}

		// The static collections are emptied so that the next search starts from an empty state.
		openQueue.clear();
		closedList.removeAllElements();
		return result;
	}

	GraphNode[] nodes;
	private String names[];
	private String values[];
	public static BinaryHeap openQueue = new BinaryHeap(new CostComparator());
	public static Vector closedList = new Vector();
}
