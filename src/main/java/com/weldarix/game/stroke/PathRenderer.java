package com.weldarix.game.stroke;

import java.util.Vector;

import app.ui.Graphics;

/**
 * Smooths and draws a stroke trail. Points are double[]{x, y} in pixels.
 */
public final class PathRenderer {

    /** Half the width of the trail at its head; the tail narrows to a point. */
    private static final double HEAD_HALF_WIDTH = 4;

    private static final int TRAIL_COLOR = 0xFFFFFF;

    private PathRenderer() {
    }

    /**
     * Clears out and fills it with a Catmull-Rom curve through the count points of pts that start
     * at from: steps points per gap, then the last point itself. With 3 points and 5 steps this
     * gives 11 points.
     */
    public static void smoothPath(Vector out, Vector pts, int from, int count, int steps) {
        out.removeAllElements();
        int last = from + count - 1;
        for (int i = from; i < last; i++) {
            double[] p0 = (double[]) pts.elementAt(Math.max(from, i - 1));
            double[] p1 = (double[]) pts.elementAt(i);
            double[] p2 = (double[]) pts.elementAt(i + 1);
            double[] p3 = (double[]) pts.elementAt(Math.min(last, i + 2));
            for (int s = 0; s < steps; s++) {
                double t = (double) s / steps;
                double t2 = t * t;
                double t3 = t2 * t;
                out.addElement(new double[] {
                        0.5 * (2 * p1[0] + (p2[0] - p0[0]) * t + (2 * p0[0] - 5 * p1[0] + 4 * p2[0] - p3[0]) * t2 + (3 * p1[0] - p0[0] - 3 * p2[0] + p3[0]) * t3),
                        0.5 * (2 * p1[1] + (p2[1] - p0[1]) * t + (2 * p0[1] - 5 * p1[1] + 4 * p2[1] - p3[1]) * t2 + (3 * p1[1] - p0[1] - 3 * p2[1] + p3[1]) * t3) });
            }
        }
        if (count > 0) {
            double[] end = (double[]) pts.elementAt(last);
            out.addElement(new double[] { end[0], end[1] });
        }
    }

    /**
     * Fills the trail as one polygon that widens from the first point (the tail) to the last (the
     * head). Fewer than two points draw nothing.
     */
    public static void drawPath(Graphics g, Vector points) {
        int n = points.size();
        if (n < 2) {
            return;
        }
        int[] xs = new int[n * 2];
        int[] ys = new int[n * 2];
        for (int i = 0; i < n; i++) {
            double[] p = (double[]) points.elementAt(i);
            // The direction at a point is taken from its neighbours, so both sides follow bends.
            double[] before = (double[]) points.elementAt(Math.max(0, i - 1));
            double[] after = (double[]) points.elementAt(Math.min(n - 1, i + 1));
            double dx = after[0] - before[0];
            double dy = after[1] - before[1];
            double length = Math.sqrt(dx * dx + dy * dy);
            double half = HEAD_HALF_WIDTH * i / (n - 1);
            double nx = length > 0 ? -dy / length * half : 0;
            double ny = length > 0 ? dx / length * half : 0;
            // One side runs forward and the other back, so the outline closes at the tail.
            xs[i] = (int) (p[0] + nx);
            ys[i] = (int) (p[1] + ny);
            xs[n * 2 - 1 - i] = (int) (p[0] - nx);
            ys[n * 2 - 1 - i] = (int) (p[1] - ny);
        }
        g.setColor(TRAIL_COLOR);
        g.fillPolygon(xs, ys);
    }
}
