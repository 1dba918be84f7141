package com.weldarix.game.stroke;

/**
 * Stroke templates of the drawn-gesture skills. A skill's stroke id (Tactic.getCooldown()) indexes
 * templates. Each template is one stroke as flat x,y pairs normalised to the unit square, (0, 0)
 * top left, resampled to POINTS points spaced evenly along the stroke, so a preview can step
 * through it one point per frame.
 */
public final class GestureRecognizer {

    /** Points per template. */
    private static final int POINTS = 32;

    /**
     * Corner points of each stroke, in drawing order: 0 切 (slash), 1 叉 (cross), 2 三角
     * (triangle), 3 圆 (circle), 4 勾 (V), 5 尖 (inverted V), 6 Z, 7 方 (square).
     */
    private static final double[][] CORNERS = {
            {0.1, 0.1, 0.9, 0.9},
            {0.1, 0.1, 0.9, 0.9, 0.9, 0.1, 0.1, 0.9},
            {0.5, 0.1, 0.1, 0.9, 0.9, 0.9, 0.5, 0.1},
            null,
            {0.1, 0.1, 0.5, 0.9, 0.9, 0.1},
            {0.1, 0.9, 0.5, 0.1, 0.9, 0.9},
            {0.1, 0.1, 0.9, 0.1, 0.1, 0.9, 0.9, 0.9},
            {0.1, 0.1, 0.1, 0.9, 0.9, 0.9, 0.9, 0.1, 0.1, 0.1}};

    public static double[][] templates;

    private GestureRecognizer() {
    }

    /**
     * Spreads POINTS points evenly by length over the polyline given as flat x,y pairs. The first
     * and last points are the polyline's ends.
     */
    private static double[] resample(double[] corners) {
        int segments = corners.length / 2 - 1;
        double total = 0;
        for (int i = 0; i < segments; i++) {
            total += Math.sqrt(square(corners[i * 2 + 2] - corners[i * 2]) + square(corners[i * 2 + 3] - corners[i * 2 + 1]));
        }
        double[] points = new double[POINTS * 2];
        int segment = 0;
        double segmentStart = 0;
        for (int n = 0; n < POINTS; n++) {
            double distance = total * n / (POINTS - 1);
            double length = Math.sqrt(square(corners[segment * 2 + 2] - corners[segment * 2]) + square(corners[segment * 2 + 3] - corners[segment * 2 + 1]));
            // Moves on to the segment that holds this distance; the last segment takes the rest.
            while (segment < segments - 1 && distance > segmentStart + length) {
                segmentStart += length;
                segment++;
                length = Math.sqrt(square(corners[segment * 2 + 2] - corners[segment * 2]) + square(corners[segment * 2 + 3] - corners[segment * 2 + 1]));
            }
            double t = length > 0 ? Math.min(1, (distance - segmentStart) / length) : 0;
            points[n * 2] = corners[segment * 2] + (corners[segment * 2 + 2] - corners[segment * 2]) * t;
            points[n * 2 + 1] = corners[segment * 2 + 1] + (corners[segment * 2 + 3] - corners[segment * 2 + 1]) * t;
        }
        return points;
    }

    private static double square(double v) {
        return v * v;
    }

    static {
        templates = new double[CORNERS.length][];
        for (int i = 0; i < CORNERS.length; i++) {
            if (CORNERS[i] != null) {
                templates[i] = resample(CORNERS[i]);
            } else {
                // The circle starts at the top and runs anticlockwise back to the top.
                double[] circle = new double[POINTS * 2];
                for (int n = 0; n < POINTS; n++) {
                    double angle = -Math.PI / 2 - 2 * Math.PI * n / (POINTS - 1);
                    circle[n * 2] = 0.5 + 0.4 * Math.cos(angle);
                    circle[n * 2 + 1] = 0.5 + 0.4 * Math.sin(angle);
                }
                templates[i] = circle;
            }
        }
    }
}
