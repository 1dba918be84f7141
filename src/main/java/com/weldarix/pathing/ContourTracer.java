/*
 * Follows a straight segment from a start to an end point across polygons held as parallel x and y
 * vertex arrays, and appends waypoints that steer round them. trace first gathers every edge
 * crossing and near-vertex hit into a heap ordered by this class's compare. Each pass then peeks
 * at the top crossing, appends points to the caller's vector, and either returns or moves its
 * start onto the crossing and goes on. compare reads the direction field, so trace stores it
 * before filling the heap.
 */
package com.weldarix.pathing;

import com.weldarix.collections.BinaryHeap;
import com.weldarix.collections.ObjectComparator;
import com.weldarix.c.geometry.GeometryUtils;
import java.util.Vector;

public final class ContourTracer implements ObjectComparator {

    /**
     * Copies of trace's arguments; trace moves its start by assigning the parameters, which shadow
     * these fields, so the fields keep the first start.
     */
    short startX;
    short startY;
    short direction;
    int startIndex;
    /**
     * xs[p][i], ys[p][i] is vertex i of polygon p; each polygon closes from its last vertex back
     * to vertex 0.
     */
    short[][] xs;
    short[][] ys;

    public ContourTracer(int startIndex, short[][] xs, short[][] ys) {
        this.startIndex = startIndex;
        this.xs = xs;
        this.ys = ys;
    }

    /**
     * Rates point 4 against the segments from point 1 to 2 and from 2 to 3 by the sign of each
     * turn: 1 when neither turn is positive, 2 when only the second is, 4 when only the first is,
     * 3 when both are.
     */
    private static short cornerScore(short x1, short y1, short x2, short y2, short x3, short y3, short x4, short y4) {
        short turnAB = GeometryUtils.turnDirection(x1, y1, x2, y2, x4, y4);
        short turnBC = GeometryUtils.turnDirection(x2, y2, x3, y3, x4, y4);
        return turnAB <= 0 ? (short) (turnBC <= 0 ? 1 : 2) : (short) (turnBC <= 0 ? 4 : 3);
    }

    /**
     * Collects the polygon edge crossings on the segment from start to end, then appends
     * waypoints to result. Returns 1 when a polygon vertex was appended as the next turn point.
     */
    public final byte trace(short startX, short startY, short endX, short endY, short direction, Vector result) {
        // Entries are short[5]: type (1 vertex, 0 edge), vertex index or edge start index, x, y,
        // polygon index.
        BinaryHeap pqueue = new BinaryHeap(this);
        this.startX = startX;
        this.startY = startY;
        this.direction = direction;
        for (short pi = 0; pi < this.xs.length; pi++) {
            Vector q = new Vector();
            int n = this.xs[pi].length;
            int i = 0;
            while (i < n) {
                int i2 = i == n - 1 ? 0 : i + 1;
                short[] intersection = GeometryUtils.segmentIntersection(startX,
                        startY, endX, endY, this.xs[pi][i], this.ys[pi][i],
                        this.xs[pi][i2], this.ys[pi][i2], (short) 8);
                if (intersection != null) {
                    // A hit within Manhattan distance 8 of an edge end is stored as that vertex,
                    // so a hit at (103,2) on an edge from (100,0) becomes vertex (100,0).
                    if (Math.abs(this.xs[pi][i] - intersection[0])
                            + Math.abs(this.ys[pi][i] - intersection[1]) < 8) {
                        if (q.size() > 0) {
                            short[] item = (short[]) q.elementAt(q.size() - 1);
                            if (item[0] != 1 || item[1] != i) {
                                q.addElement(new short[]{1, (short) i, this.xs[pi][i],
                                            this.ys[pi][i], pi});
                            }
                        } else {
                            q.addElement(new short[]{1, (short) i, this.xs[pi][i],
                                        this.ys[pi][i], pi});
                        }
                    } else if (Math.abs(this.xs[pi][i2] - intersection[0])
                            + Math.abs(this.ys[pi][i2] - intersection[1]) < 8) {
                        // On the closing edge, vertex 0 may already head the list from edge 0, so
                        // the duplicate check looks at the front, not the back.
                        if (i2 != 0 || q.size() <= 0) {
                            q.addElement(new short[]{1, (short) i2,
                                        this.xs[pi][i2], this.ys[pi][i2], pi});
                        } else {
                            short[] item = (short[]) q.elementAt(0);
                            if (item[0] != 1 || item[1] != i2) {
                                q.addElement(new short[]{1, (short) i2,
                                            this.xs[pi][i2], this.ys[pi][i2], pi});
                            }
                        }
                    } else {
                        q.addElement(new short[]{0, (short) i,
                                    intersection[0], intersection[1], pi});
                    }
                }
                i++;
            }
            for (int i2 = 0; i2 < q.size(); i2 = (short) (i2 + 1)) {
                pqueue.add(q.elementAt(i2));
            }
        }
        int wp = 0;
        while (true) {
            // Peeks without removing; only poll removes, so a pass that continues without polling
            // meets the same crossing again.
            short[] m = (short[]) (pqueue.size <= 0 ? null : (short[]) pqueue.elements[0]);
            if (m == null) {
                result.addElement(new short[]{endX, endY});
                return 0;
            }
            // After 100 passes it returns 0 with no end point appended.
            if (++wp > 100) {
                return 0;
            }
            short[] qi = null;
            // With no break, qi is the last vertex, in polygons from startIndex on, with the
            // crossing's coordinates.
            for (short pi = (short) this.startIndex; pi < this.xs.length; pi++) {
                for (int i2 = 0; i2 < this.xs[pi].length; i2 = (short) (i2 + 1)) {
                    if (this.xs[pi][i2] == m[2] && this.ys[pi][i2] == m[3]) {
                        qi = new short[]{1, (short) i2, this.xs[pi][i2], this.ys[pi][i2], pi};
                    }
                }
            }
            // A vertex crossing that also lies in a searched polygon becomes the next turn point
            // when the start is elsewhere.
            if (qi != null && m[0] == 1 && qi[0] == 1 && m[2] == qi[2]
                    && m[3] == qi[3]) {
                if (startX != m[2] || startY != m[3]) {
                    result.addElement(new short[]{m[2], m[3]});
                    return 1;
                }
                int qp = qi[1] - 1;
                if (qp < 0) {
                    qp = this.xs[qi[4]].length - 1;
                }
                int qn = qi[1] + 1;
                if (qn >= this.xs[qi[4]].length) {
                    qn = 0;
                }
                short ts1 = GeometryUtils.turnDirection(
                        this.xs[qi[4]][qp], this.ys[qi[4]][qp],
                        this.xs[qi[4]][qi[1]], this.ys[qi[4]][qi[1]],
                        endX, endY);
                short ts2 = GeometryUtils.turnDirection(
                        this.xs[qi[4]][qi[1]], this.ys[qi[4]][qi[1]],
                        this.xs[qi[4]][qn], this.ys[qi[4]][qn],
                        endX, endY);
                int mp = m[1] - 1;
                if (mp < 0) {
                    mp = this.xs[m[4]].length - 1;
                }
                int mn = m[1] + 1;
                if (mn >= this.xs[m[4]].length) {
                    mn = 0;
                }
                short ts3 = GeometryUtils.turnDirection(
                        this.xs[m[4]][mp], this.ys[m[4]][mp],
                        this.xs[m[4]][m[1]], this.ys[m[4]][m[1]],
                        endX, endY);
                short ts4 = GeometryUtils.turnDirection(
                        this.xs[m[4]][m[1]], this.ys[m[4]][m[1]],
                        this.xs[m[4]][mn], this.ys[m[4]][mn],
                        endX, endY);
                // With the start on that vertex, the trace ends with 0 if the end point lies on
                // the positive side of both edges at the vertex, in either polygon; otherwise it
                // goes on to the probe tests below.
                if ((ts1 > 0 && ts2 > 0) || (ts3 > 0 && ts4 > 0)) {
                    return 0;
                }
            }
            short dx = m[2];
            short dy = m[3];
            short nx = 0;
            short ny = 0;
            // The probe lies 50 from the crossing on one axis: with crossing (100,40), direction 1
            // gives (150,40), 0 gives (50,40), 2 gives (100,90), 3 gives (100,-10); other values
            // leave (0,0).
            if (this.direction == 2) {
                ny = (short) (dy + 50);
                nx = dx;
            } else if (this.direction == 3) {
                ny = (short) (dy - 50);
                nx = dx;
            } else if (this.direction == 0) {
                nx = (short) (dx - 50);
                ny = dy;
            } else if (this.direction == 1) {
                nx = (short) (dx + 50);
                ny = dy;
            }

            int mp = m[1] - 1;
            if (mp < 0) {
                mp = this.xs[m[4]].length - 1;
            }
            int mn = m[1] + 1;
            if (mn >= this.xs[m[4]].length) {
                mn = 0;
            }
            // Far branch: the crossing is more than 8 from the start by Manhattan distance.
            if (Math.abs(dx - startX) + Math.abs(dy - startY) > 8) {
                if (m[0] == 1) {
                    short origRank1 = cornerScore(startX, startY, dx, dy, nx, ny,
                            this.xs[m[4]][mn], this.ys[m[4]][mn]);
                    short origRank2 = cornerScore(startX, startY, dx, dy, nx, ny,
                            this.xs[m[4]][mp], this.ys[m[4]][mp]);
                    // Scores (1,4) add the vertex and return 0; (1,3) add it and the previous
                    // neighbour, and (2,3) or (2,4) add it and the next neighbour, returning 1.
                    if (origRank1 == 1 && origRank2 == 4) {
                        result.addElement(new short[]{dx, dy});
                        return 0;
                    }
                    if (origRank1 == 1 && origRank2 == 3) {
                        result.addElement(new short[]{dx, dy});
                        result.addElement(new short[]{this.xs[m[4]][mp], this.ys[m[4]][mp]});
                        return 1;
                    }
                    if (origRank1 == 2 && (origRank2 == 3 || origRank2 == 4)) {
                        result.addElement(new short[]{dx, dy});
                        result.addElement(new short[]{this.xs[m[4]][mn], this.ys[m[4]][mn]});
                        return 1;
                    }
                    // Any other pair moves the start onto the vertex without polling, so the next
                    // pass takes the same crossing through the near branch.
                    result.addElement(new short[]{dx, dy});
                    startX = dx;
                    startY = dy;
                    continue;
                }
                // Edge crossing: if the start is not on the negative side of the edge, the
                // crossing is added and the start moves onto it without polling.
                if (GeometryUtils.turnDirection(this.xs[m[4]][m[1]], this.ys[m[4]][m[1]],
                        this.xs[m[4]][mn], this.ys[m[4]][mn],
                        startX, startY) >= 0) {
                    result.addElement(new short[]{dx, dy});
                    startX = dx;
                    startY = dy;
                    continue;
                }
                // Otherwise the side of the probe line holding the edge's far end picks which edge
                // end to head for after the crossing; on the line only the crossing is added, with
                // 0.
                short turn = GeometryUtils.turnDirection(dx, dy, nx, ny, this.xs[m[4]][mn], this.ys[m[4]][mn]);
                if (turn > 0) {
                    result.addElement(new short[]{dx, dy});
                    result.addElement(new short[]{this.xs[m[4]][mn], this.ys[m[4]][mn]});
                    return 1;
                }
                if (turn < 0) {
                    result.addElement(new short[]{dx, dy});
                    result.addElement(new short[]{this.xs[m[4]][m[1]], this.ys[m[4]][m[1]]});
                    return 1;
                }
                result.addElement(new short[]{dx, dy});
                return 0;
            } else {
                // Near branch: the crossing is within 8 of the start, and if the result holds
                // exactly one waypoint, that array is overwritten with the crossing.
                if (result.size() == 1) {
                    short[] onlyWp = (short[]) result.elementAt(0);
                    onlyWp[0] = dx;
                    onlyWp[1] = dy;
                }
                if (m[0] == 1) {
                    // f mirrors the end point through the crossing: crossing (10,10) and end
                    // (30,20) give f (-10,0), so f, crossing and end line up.
                    short fx = (short) (2 * dx - endX);
                    short fy = (short) (2 * dy - endY);
                    short c1 = cornerScore(
                            fx, fy, dx, dy, nx, ny,
                            this.xs[m[4]][mn], this.ys[m[4]][mn]);
                    short c2 = cornerScore(
                            fx, fy, dx, dy, nx, ny,
                            this.xs[m[4]][mp], this.ys[m[4]][mp]);
                    // Equal scores: a positive turn through previous, current and next vertex
                    // drops the crossing and goes on; otherwise 1 or 4 end with 0, 3 heads for the
                    // previous vertex and 2 for the next.
                    if (c1 == c2) {
                        if (GeometryUtils.turnDirection(
                                this.xs[m[4]][mp], this.ys[m[4]][mp],
                                this.xs[m[4]][m[1]], this.ys[m[4]][m[1]],
                                this.xs[m[4]][mn], this.ys[m[4]][mn]) > 0) {
                            pqueue.poll();
                            startX = dx;
                            startY = dy;
                            continue;
                        }
                        if (c1 == 4 || c1 == 1) {
                            return 0;
                        }
                        if (c1 == 3) {
                            result.addElement(new short[]{this.xs[m[4]][mp], this.ys[m[4]][mp]});
                            return 1;
                        }
                        result.addElement(new short[]{this.xs[m[4]][mn], this.ys[m[4]][mn]});
                        return 1;
                    }
                    // Unequal scores: (1,4) ends with 0, (1,3) or (4,3) heads for the previous
                    // vertex, any c1 of 2 for the next, and the rest drop the crossing and go on.
                    if (c1 == 1 && c2 == 4) {
                        return 0;
                    }
                    if ((c1 == 4 || c1 == 1) && c2 == 3) {
                        result.addElement(new short[]{this.xs[m[4]][mp], this.ys[m[4]][mp]});
                        return 1;
                    }
                    if (c1 == 2) {
                        result.addElement(new short[]{this.xs[m[4]][mn], this.ys[m[4]][mn]});
                        return 1;
                    }
                    pqueue.poll();
                    startX = dx;
                    startY = dy;
                    continue;
                }
                // Edge crossing near the start: an end point on the negative side of the edge
                // drops the crossing and goes on. Otherwise the probe test picks an edge end
                // without adding the crossing, or returns 0 when that end is on the line.
                if (GeometryUtils.turnDirection(this.xs[m[4]][m[1]], this.ys[m[4]][m[1]],
                        this.xs[m[4]][mn], this.ys[m[4]][mn],
                        endX, endY) < 0) {
                    pqueue.poll();
                    startX = dx;
                    startY = dy;
                    continue;
                }
                short turn = GeometryUtils.turnDirection(dx, dy, nx, ny, this.xs[m[4]][mn], this.ys[m[4]][mn]);
                if (turn > 0) {
                    result.addElement(new short[]{this.xs[m[4]][mn], this.ys[m[4]][mn]});
                    return 1;
                }
                if (turn < 0) {
                    result.addElement(new short[]{this.xs[m[4]][m[1]], this.ys[m[4]][m[1]]});
                    return 1;
                }
                return 0;
            }
        }
    }

    // Orders crossings along the travel direction, then by polygon index.
    @Override
    public final int compare(Object o1, Object o2) {
        short[] a = (short[]) o1;
        short[] b = (short[]) o2;
        // Direction 2 returns -1 for the larger x, 3 for the smaller x, 0 for the larger y and 1
        // for the smaller y; equal coordinates or other direction values fall to the smaller
        // polygon index.
        if (this.direction == 2) {
            if (a[2] < b[2]) {
                return 1;
            }
            if (a[2] > b[2]) {
                return -1;
            }
        } else if (this.direction == 3) {
            if (a[2] < b[2]) {
                return -1;
            }
            if (a[2] > b[2]) {
                return 1;
            }
        } else if (this.direction == 0) {
            if (a[3] < b[3]) {
                return 1;
            }
            if (a[3] > b[3]) {
                return -1;
            }
        } else if (this.direction == 1) {
            if (a[3] < b[3]) {
                return -1;
            }
            if (a[3] > b[3]) {
                return 1;
            }
        }
        return a[4] < b[4] ? -1 : a[4] <= b[4] ? 0 : 1;
    }
}
