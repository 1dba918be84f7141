/*
 * Works in two modes. In mode 1, perform plays a TimedEffect at the caster's old spot and at the
 * target point, then moves the caster there. In mode 0 it plays one on the target actor. For any
 * nonzero mode, resolveTarget builds a box in front of the home navigator, traces the map contour
 * toward the box edge that the heading faces, and returns the first traced waypoint. Mode 0 defers
 * to the inherited target choice.
 */
package com.weldarix.game.skill.effect;

import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.c.geometry.Point;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.pathing.ContourTracer;
import com.weldarix.pathing.TargetSelector;
import com.weldarix.resource.sheet.MapData;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.missile.TimedEffect;

import java.util.Vector;

public final class BoltEffect extends RangedEffect {
    protected int mode;

    protected int level;

    protected int effectType = -1;

    @Override
    public final void perform(GameStateAccess state, int skillLevel, Actor caster, Actor target, int targetX, int targetY) {
        if (this.mode == 1) {
            state.getTertiaryList().add(new TimedEffect(this.effectType, caster.getX(), caster.getY()));
            state.getTertiaryList().add(new TimedEffect(this.effectType, targetX, targetY));
            caster.setX(targetX);
            caster.setY(targetY);
        } else if (this.mode == 0 && target != null) {
            state.getTertiaryList().add(new TimedEffect(this.effectType, target));
        }

    }

    @Override
    public final Point resolveTarget(GameStateAccess state, TargetSelector selector) {
        if (this.mode != 0) {
            Navigator home = selector.home;
            byte direction = home.getMoveDirection();
            MapData map = state.getWorld();
            // The box is reach long along the facing and reach wide across it, starting 2 units
            // behind home. For example, maxRange 90 gives reach 80 and halfReach 40, so facing 0
            // with home y 200 spans y 122 to 202. Facing 0 extends toward smaller y, 1 toward
            // larger y, 3 toward larger x, and any other value toward smaller x.
            int reach = maxRange * 8 / 9;
            int halfReach = reach / 2;
            int maxX;
            int minX;
            int minY;
            int maxY;
            if (direction == 0) {
                maxY = home.getY() + 2;
                minY = maxY - reach;
                minX = home.getX() - halfReach;
                maxX = home.getX() + halfReach;
            } else if (direction == 1) {
                minY = home.getY() - 2;
                maxY = minY + reach;
                minX = home.getX() - halfReach;
                maxX = home.getX() + halfReach;
            } else if (direction == 3) {
                minX = home.getX() - 2;
                maxX = minX + reach;
                minY = home.getY() - halfReach;
                maxY = home.getY() + halfReach;
            } else {
                maxX = home.getX() + 2;
                minX = maxX - reach;
                minY = home.getY() - halfReach;
                maxY = home.getY() + halfReach;
            }

            // Keep the search box 16 units inside the map edges
            int boundLeft = minX < 16 ? 16 : minX;
            int boundTop = minY < 16 ? 16 : minY;
            // The upper limits are the map extent, width times (grid.length - 1) and height times
            // getStartY(), less the same 16-unit margin.
            maxX = maxX > map.width * (map.grid.length - 1) - 16 ? map.width * (map.grid.length - 1) - 16 : maxX;
            maxY = maxY > map.height * map.getStartY() - 16 ? map.height * map.getStartY() - 16 : maxY;
            ContourTracer tracer = new ContourTracer(map.graph.stepCost, map.graph.xCoords, map.graph.yCoords);
            // The values are narrowed to short to fit ContourTracer and segmentIntersection.
            // Values outside the short range would wrap.
            short x = (short)home.getX();
            short y = (short)home.getY();
            short heading = (short)direction;
            short left = (short)boundLeft;
            short right = (short)maxX;
            short top = (short)boundTop;
            short bottom = (short)maxY;
            // Seeding the path with the home point makes index 1 the first traced point, which is
            // the point that is returned.
            Vector path = new Vector();
            path.addElement(new short[]{x, y});
            short goalX = 0;
            short goalY = 0;
            int steps = 0;

            // Each pass aims straight at the edge the heading faces and keeps the other
            // coordinate. The search ends when that edge is under 8 units away by Manhattan
            // distance, the tracer returns 0, a segment leaves the box, the newest point lies
            // within 8 of the pass start, or more than 100 passes have run.
            while (true) {
                if (heading == 2) {
                    goalY = y;
                    goalX = left;
                } else if (heading == 3) {
                    goalY = y;
                    goalX = right;
                } else if (heading == 0) {
                    goalY = top;
                    goalX = x;
                } else if (heading == 1) {
                    goalY = bottom;
                    goalX = x;
                }

                if (Math.abs(goalX - x) + Math.abs(goalY - y) < 8 || tracer.trace(x, y, goalX, goalY, heading, path) == 0) {
                    break;
                }

                // last and previous form the newest traced segment. The tests below check left,
                // right, top and bottom in that order. The first edge the segment crosses gets
                // last moved onto it, and that ends the search.
                short[] last = (short[])path.elementAt(path.size() - 1);
                short[] previous = (short[])path.elementAt(path.size() - 2);
                short[] hit;
                // Clip the last segment to the box edge it crosses
                if (last[0] < left && (hit = GeometryUtils.segmentIntersection(last[0], last[1], previous[0], previous[1], left, top, left, bottom, (short)4)) != null) {
                    last[0] = left;
                    last[1] = hit[1];
                    break;
                }

                if (last[0] > right && (hit = GeometryUtils.segmentIntersection(last[0], last[1], previous[0], previous[1], right, top, right, bottom, (short)4)) != null) {
                    last[0] = right;
                    last[1] = hit[1];
                    break;
                }

                if (last[1] < top && (hit = GeometryUtils.segmentIntersection(last[0], last[1], previous[0], previous[1], left, top, right, top, (short)4)) != null) {
                    last[1] = top;
                    last[0] = hit[0];
                    break;
                }

                if (last[1] > bottom && (hit = GeometryUtils.segmentIntersection(last[0], last[1], previous[0], previous[1], left, bottom, right, bottom, (short)4)) != null) {
                    last[1] = bottom;
                    last[0] = hit[0];
                    break;
                }

                if (Math.abs(last[0] - x) + Math.abs(last[1] - y) < 8 || steps > 100) {
                    break;
                }

                // The next pass starts from the newest point, so each pass adds one traced leg.
                x = last[0];
                y = last[1];
                ++steps;
            }

            StringBuffer trace = new StringBuffer();

            for (int index = 0; index < path.size(); ++index) {
                short[] point = (short[])path.elementAt(index);
                trace.append("(" + point[0] + "," + point[1] + ")->");
            }

            // A path holding only the home point means nothing was traced, so no target is
            // returned.
            if (path.size() <= 1) {
                return null;
            }

            short[] first = (short[])path.elementAt(1);
            return new Point(first[0], first[1]);
        } else {
            return super.resolveTarget(state, selector);
        }
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setEffectType(int effectType) {
        this.effectType = effectType;
    }
}
