/*
 * Keeps one shared list of routes, which Navigator reads by unit category through getRoute,
 * together with a static byte table built once at class load. setRoutes stores the caller's array
 * reference as given.
 */
package com.weldarix.c.navigation;

public final class RouteTable {
    public static final RouteTable INSTANCE;
    public static final byte[][] TABLE;
    private Route[] routes;

    static {
        INSTANCE = new RouteTable();
        // Three rows of 34 cells, all set to -1 first so that only the assignments below hold
        // other values.
        TABLE = new byte[3][34];
        // cells that are not assigned below stay -1
        for (int row = 0; row < TABLE.length; row++) {
            for (int col = 0; col < TABLE[row].length; col++) {
                TABLE[row][col] = -1;
            }
        }
        TABLE[0][13] = 0;
        TABLE[0][14] = 1;
        TABLE[0][15] = 2;
        TABLE[0][16] = 3;
        TABLE[0][17] = 4;
        TABLE[0][18] = 5;
        TABLE[0][19] = 6;
        TABLE[0][20] = 7;
        TABLE[0][21] = 8;
        TABLE[0][8] = 9;
        TABLE[0][9] = 10;
        TABLE[0][10] = 11;
        TABLE[0][11] = 12;
        TABLE[0][32] = 13;
        TABLE[0][33] = 14;
        TABLE[1][22] = 0;
        TABLE[1][23] = 1;
        TABLE[1][24] = 2;
        TABLE[1][25] = 3;
        TABLE[1][26] = 4;
        TABLE[1][27] = 5;
        TABLE[1][28] = 6;
        TABLE[1][29] = 7;
        TABLE[1][30] = 8;
        TABLE[1][31] = 15;
        TABLE[1][8] = 9;
        TABLE[1][9] = 10;
        TABLE[1][10] = 11;
        TABLE[1][11] = 12;
        TABLE[1][32] = 13;
        TABLE[1][33] = 14;
        TABLE[2][0] = 0;
        TABLE[2][1] = 1;
        TABLE[2][2] = 2;
        TABLE[2][3] = 3;
        TABLE[2][4] = 4;
        TABLE[2][5] = 5;
        TABLE[2][6] = 6;
        TABLE[2][7] = 7;
        TABLE[2][12] = 8;
        TABLE[2][8] = 9;
        TABLE[2][9] = 10;
        TABLE[2][10] = 11;
        TABLE[2][11] = 12;
        TABLE[2][32] = 13;
        TABLE[2][33] = 14;
    }

    /**
     * setRoutes must have run first, and index must lie inside the array.
     */
    public final Route getRoute(int index) {
        return this.routes[index];
    }

    public final void setRoutes(Route[] routes) {
        this.routes = routes;
    }

    public final Route[] getRoutes() {
        return this.routes;
    }
}
