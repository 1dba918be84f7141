/*
 * Plain data holder: a kind, a label, and id and amount arrays.
 */
package com.weldarix.pathing;

public final class RouteInfo {

    public byte kind;
    public String label;
    public int[] ids;
    public byte[] amounts;

    public RouteInfo() {
    }
}
