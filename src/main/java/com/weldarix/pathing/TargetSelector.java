/*
 * Keeps a current target Actor for a home Navigator. It picks actors under a screen point by
 * relation, drops targets that are no longer tracked or in sight, and retargets to the first actor
 * the reach finder returns. target starts as home and unlocked; locked marks a target that was
 * chosen or found.
 */
package com.weldarix.pathing;

import com.weldarix.collections.BinaryHeap;
import com.weldarix.c.game.Actor;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.WidgetBase;

public final class TargetSelector
{
	public TargetSelector(Navigator home, int sight, int bottomSright)
	{
		this.home = home;
		visibility = new RouteFinder(sight, bottomSright);
		reach = new DirectRouteFinder(sight, bottomSright);
		target = home;
	}

	/**
	 * Hit tests in this order: a locked Unit target, then home when relation is 0, then the
	 * primary list, then the secondary list. The first match wins, and the result is null when the
	 * world is not ready or nothing matches.
	 */
	public final Actor findTarget(GameStateAccess controller, int screenX, int screenY, int relation)
	{
		if (controller.getWorld().isReady())
		{
			if (locked && target != null && (target instanceof Unit) && home.resolveHit(target, controller) == relation && target.containsPoint(screenX, screenY))
			{
				return target;
			}
			if (relation == 0 && home.containsPoint(screenX, screenY))
			{
				return home;
			}
			Actor list[] = controller.getPrimaryList().toArray();
			for (int i = 0; i < list.length; i++)
			{
				if (home.resolveHit(list[i], controller) == relation && list[i].containsPoint(screenX, screenY))
				{
					return list[i];
				}
			}

			list = controller.getSecondaryList().toArray();
			for (int i = 0; i < list.length; i++)
			{
				if (home.resolveHit(list[i], controller) == relation && list[i].containsPoint(screenX, screenY))
				{
					return list[i];
				}
			}

		}
		return null;
	}

	// Falls back to home when the target is no longer tracked or a widget target is out of sight.
	public final void validateTarget(GameStateAccess controller)
	{
		if (target != null && (!controller.isTracked(target) || ((target instanceof WidgetBase) && !visibility.isNear(home, target))))
		{
			target = home;
			locked = false;
		}
	}

	public final void setTarget(Actor actor)
	{
		// A null actor is ignored and leaves the current target and lock unchanged.
		if (actor != null)
		{
			target = actor;
			locked = true;
		}
	}

	public final void retarget(GameStateAccess controller)
	{
		BinaryHeap actors = reach.findRoutes(controller, home);
		// An empty result keeps the previous target, which is still locked when it is non-null.
		if (actors.size > 0)
		{
			target = (Actor) actors.poll();
		}
		if (target != null)
		{
			locked = true;
		}
	}

	private RouteFinder visibility;
	private DirectRouteFinder reach;
	public Navigator home;
	public Actor target;
	public boolean locked;
}
