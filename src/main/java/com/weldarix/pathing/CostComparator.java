/*
 * Orders GraphNode objects by ascending priority for the open queue that Graph.findPath polls; the
 * same node, or equal priorities, compare as 0.
 */
package com.weldarix.pathing;

import com.weldarix.collections.ObjectComparator;

final class CostComparator implements ObjectComparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		int result = 0;
		GraphNode n1 = (GraphNode) a;
		GraphNode n2 = (GraphNode) b;
		if (n1 != n2)
		{
			if (n1.priority < n2.priority)
			{
				result = -1;
			}
			else if (n1.priority > n2.priority)
			{
				result = 1;
			}
		}
		return result;
	}
}
