/*
 * Collects candidates near a source unit into a heap ordered by RouteComparator: players, widgets
 * that report not active, and units. Each is tested against a box of half the given width and
 * height around the source. Before adding a candidate, findRoutes writes its squared distance and
 * a weight into that candidate's own fields, so the same objects are changed by every call.
 */
package com.weldarix.pathing;

import com.weldarix.collections.BinaryHeap;
import com.weldarix.collections.Node;
import com.weldarix.collections.NodeList;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.c.game.Locatable;
import com.weldarix.game.unit.ControlBase;
import com.weldarix.game.unit.Player;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.WidgetBase;

public class RouteFinder {

    protected int halfHeight;
    protected int halfWidth;

    public RouteFinder(int width, int height) {
        // Halved once here: width 100 and height 61 give a box reaching 50 across and 30 up or
        // down.
        this.halfHeight = height >> 1;
        this.halfWidth = width >> 1;
    }

    protected static int compare(int x, int y) {
        return x < y ? -1 : x > y ? 1 : 0;
    }

    /**
     * Exact only while each squared difference and their sum fit in an int, that is for
     * differences up to 46340 when the other difference is zero.
     */
    public static int distanceSquared(Locatable a, Locatable b) {
        int dx = a.getX() - b.getX();
        int dy = a.getY() - b.getY();
        return dx * dx + dy * dy;
    }

    public BinaryHeap findRoutes(GameStateAccess state, Unit source) {
        BinaryHeap routes = new BinaryHeap(new RouteComparator(this, source));

        NodeList playerList = state.getSecondaryList().list;
        for (Node current = playerList.first(); current != null; current = playerList.next(current)) {
            Player candidate = (Player) current.getValue();
            if (isNear(source, candidate)) {
                // The squared distance goes into the height field, and width holds a weight of 4
                // for dead players and 1 otherwise.
                candidate.height = distanceSquared(source, candidate);
                candidate.width = candidate.isDead() ? 4 : 1;
                routes.add(candidate);
            }
        }

        WidgetBase[] widgets = state.getActiveObjects().entries;
        for (int i = 0; i < widgets.length; i++) {
            WidgetBase widget = widgets[i];
            // Only widgets that are not active are offered; the squared distance goes into cost and
            // distance holds a fixed weight of 2, in the same roles as for players and units.
            if (!widget.isActive() && isNear(source, widget)) {
                widget.cost = distanceSquared(source, widget);
                widget.distance = 2;
                routes.add(widget);
            }
        }

        NodeList unitList = state.getPrimaryList().list;
        for (Node current = unitList.first(); current != null; current = unitList.next(current)) {
            Unit target = (Unit) current.getValue();
            if (isNear(source, target)) {
                target.tileY = distanceSquared(source, target);
                // Weights by resolveHit result: 0 gives 3, 1 gives 0, 2 gives 5; any other result
                // leaves tileX as an earlier call set it.
                int result = source.resolveHit(target, state);
                switch (result) {
                    case 0:
                        target.tileX = 3;
                        break;
                    case 1:
                        target.tileX = 0;
                        break;
                    case 2:
                        target.tileX = 5;
                        break;
                }
                routes.add(target);
            }
        }

        return routes;
    }

    /**
     * Inclusive box test: a point exactly halfWidth away in x is near, one more is not; y is
     * checked only when x passes.
     */
    protected final boolean isNear(ControlBase a, Locatable b) {
        int dx = a.getX() - b.getX();
        if ((dx < 0 ? -dx : dx) > this.halfWidth) {
            return false;
        } else {
            int dy = a.getY() - b.getY();
            return (dy < 0 ? -dy : dy) <= this.halfHeight;
        }
    }
}
