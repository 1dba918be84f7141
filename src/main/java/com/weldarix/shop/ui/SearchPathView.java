/*
 * Animated preview of a tactic's gesture path. setPath picks an icon from the tactic's priority
 * and category and scales the gesture template into pixel points; each layoutContent call draws
 * the icon, a smoothed trail of recent points and a pointer at the current point. The index stays
 * at 0 for 500 ms, then advances one point per draw, holds the last point about 500 ms, returns to
 * 0 for about 500 ms, and repeats. Without a prior setPath currentIcon is null and nothing is
 * drawn.
 */
package com.weldarix.shop.ui;

import android.os.SystemClock;

import com.weldarix.resource.ImageCache;
import com.weldarix.game.stroke.GestureRecognizer;
import com.weldarix.game.stroke.PathRenderer;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Widget;
import com.weldarix.c.game.GameState;
import com.weldarix.battle.skill.Tactic;

import java.util.Enumeration;
import java.util.Vector;

import app.ui.Graphics;
import app.ui.Image;

/**
 * Tactic path preview.
 */
public final class SearchPathView extends Widget {

    /** Image ids by player tier. */
    private static final int[] frameIds = {
            243, 316, 54 };

    /** Image ids by player tier. */
    private static final int[] iconIds = {
            29, 257, 39 };

    /**
     * Index into points of the pointer; also bounds the trail.
     */
    private int frameIndex;
    /**
     * After this time the index advances one point per draw.
     */
    private long frameDeadline;
    /**
     * Until this time the last point is held; after it, and before frameDeadline, the index is
     * forced to 0.
     */
    private long pauseUntil;
    /**
     * Pixel points, each a double[2], scaled in setPath.
     */
    private Vector points = new Vector();
    /**
     * Buffer passed to PathRenderer with the trail, cleared on each setPath.
     */
    private Vector tmpPoints = new Vector();
    private Image pointerIcon;
    private Image currentIcon;

    public SearchPathView(Style theme) {
        super(theme);
        pointerIcon = ImageCache.INSTANCE.getJet(2600 / 8, false);
    }

    public final void setPath(Tactic tactic) {
        points.removeAllElements();
        tmpPoints.removeAllElements();
        frameIndex = 0;
        // Keeps frame 0 for 500 ms before the pointer starts moving.
        frameDeadline = SystemClock.elapsedRealtime() + 500;
        currentIcon = null;
        if (tactic != null) {
            // Priority 0 and category-1 priority 2 index the arrays by player tier, which must be
            // 0 to 2; any other combination leaves currentIcon null, which disables drawing.
            switch (tactic.getPriority()) {
            case 0:
                currentIcon = ImageCache.INSTANCE.getJet(
                        iconIds[GameState.INSTANCE.getPlayer().getTier()], false);
                break;
            case 1:
                currentIcon = ImageCache.INSTANCE.getJet(1072 / 8, false);
                break;
            case 2:
                if (tactic.getCategory() == 1) {
                    currentIcon = ImageCache.INSTANCE.getJet(
                            frameIds[GameState.INSTANCE.getPlayer().getTier()], false);
                } else if (tactic.getCategory() == 0) {
                    currentIcon = ImageCache.INSTANCE.getJet(2520 / 8, false);
                }
                break;
            }

            // Template chosen by cooldown; values are read as x, y pairs, so the length is taken
            // to be even.
            double[] m = GestureRecognizer.templates[tactic.getCooldown()];
            // Convert shape coordinates to pixel coordinates.
            for (int i = 0; i < m.length; i += 2) {
                points.addElement(new double[] {
                        m[i], m[i + 1] });
            }
            Vector p1 = points;
            // Origin at one eighth of the inner size and extent at three quarters: 160 by 120
            // gives (20, 15, 120, 90).
            double[] p2 = {
                    getInnerWidth() >> 3,
                    getInnerHeight() >> 3,
                    getInnerWidth() * 3 >> 2,
                    getInnerHeight() * 3 >> 2 };
            // Sizes are p2[2] minus p2[0]: 120 − 20 = 100 and 90 − 15 = 75, so template point (1,
            // 1) becomes (110, 85) after adding half the origin.
            double w1 = p2[2] - p2[0];
            double h1 = p2[3] - p2[1];
            for (Enumeration e1 = p1.elements(); e1.hasMoreElements();) {
                double[] n = (double[]) (double[]) e1.nextElement();
                n[0] *= w1;
                n[1] *= h1;
                n[0] += (double) (p2[0] / 2);
                n[1] += (double) (p2[1] / 2);
            }
        }
    }

    @Override
    protected final void layoutContent(Graphics g, Widget2 o1) {
        if (currentIcon != null) {
            g.drawImage(currentIcon, getWidth() >> 1, getHeight() >> 1, 3);
            if (points.size() > 0) {
                // Same one-eighth offset as setPath, applied by translating the graphics and
                // undone after drawing.
                int offsetX = getInnerWidth() >> 3;
                int offsetY = getInnerHeight() >> 3;
                g.translate(offsetX, offsetY);
                // Arguments are max(0, index − 18) and min(index + 1, 18): index 25 gives 7 and
                // 18, index 4 gives 0 and 5.
                PathRenderer.smoothPath(tmpPoints, points, Math.max(0, frameIndex - 18), Math.min(frameIndex + 1, 18),
                        5);
                PathRenderer.drawPath(g, tmpPoints);
                // Current position.
                double[] position = (double[]) (double[]) points.elementAt(frameIndex);
                // Pointer drawn 4 px left of and above the point.
                g.drawImage(pointerIcon, (int) position[0] - 4, (int) position[1] - 4, 20);
                g.translate(-offsetX, -offsetY);

                long f1 = SystemClock.elapsedRealtime();
                // Past the deadline the index advances once per draw, not per unit of time; on the
                // last point it sets a 500 ms hold and a deadline 500 ms after that.
                if (f1 > frameDeadline) {
                    if (frameIndex == points.size() - 1) {
                        // Linger on last frame.
                        pauseUntil = f1 + 500;
                        frameDeadline = pauseUntil + 500;
                    } else {
                        ++frameIndex;
                    }
                } else if (f1 > pauseUntil) {
                    // Between pauseUntil and frameDeadline the index stays at 0, which restarts
                    // the loop.
                    frameIndex = 0;
                }
            }
        }
    }
}
