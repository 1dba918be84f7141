/*
 * Orders PathNodes by ascending estimate for the open heap in PathPlanner, and supplies the
 * Manhattan tile distance that it uses.
 */
package com.weldarix.pathing;

import com.weldarix.collections.ObjectComparator;

public final class NodeComparator implements ObjectComparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		int result = 0;
		PathNode n1 = (PathNode) a;
		PathNode n2 = (PathNode) b;
		if (n1 != n2)
		{
			if (n1.estimate < n2.estimate)
			{
				result = -1;
			}
			else if (n1.estimate > n2.estimate)
			{
				result = 1;
			}
		}
		return result;
	}

	/**
	 * For example, (1,2) to (4,0) gives 3+2=5.
	 */
	public static int distance(PathNode n1, PathNode n2)
	{
		return Math.abs(n2.tileY - n1.tileY) + Math.abs(n2.tileX - n1.tileX);
	}
}
