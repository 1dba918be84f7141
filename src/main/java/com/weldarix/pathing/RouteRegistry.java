/*
 * Shared registry of ResourceCost entries, set in one batch and filtered by kind and flag bits.
 */
package com.weldarix.pathing;

import java.util.Vector;

public final class RouteRegistry {

    public static final RouteRegistry instance = new RouteRegistry();

    private ResourceCost[] routes;

    private RouteRegistry() {
    }

    public final void setRoutes(ResourceCost[] routes) {
        this.routes = routes;
    }

    /**
     * Keeps registry order; returns an empty array before setRoutes or on no match. Byte fields
     * are sign-extended, so only kinds from -128 to 127 can match.
     */
    public final ResourceCost[] findRoutes(int kind, int flagBits) {
        ResourceCost[] result;
        if (routes == null) {
            result = new ResourceCost[0];
        } else {
            Vector matches = new Vector(routes.length >> 1);
            for (int i = 0; i < routes.length; i++) {
                ResourceCost route = routes[i];
                if (route.kind == kind && route.flagBits == flagBits) {
                    matches.addElement(route);
                }
            }
            result = new ResourceCost[matches.size()];
            matches.copyInto(result);
        }
        return result;
    }
}
