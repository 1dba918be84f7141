/*
 * Integer plane-geometry helpers: distance, square root, orientation tests, rectangle tests,
 * convex-polygon containment and segment intersection with an endpoint tolerance. The orientation
 * test turnSign is the cross-product sign that containsPoint applies to each edge, and distance
 * delegates to sqrt. All arithmetic is integer, so derived values are truncated, not rounded.
 */
package com.weldarix.c.geometry;

public final class GeometryUtils {

    /**
     * Axis-aligned pairs skip the square root and give an exact result. Otherwise the squared sum
     * is formed in int and its floor root is taken, so (0,0) to (3,4) gives 5 and (0,0) to (1,1)
     * gives 1.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        int d, dx = x1 - x2, dy = y1 - y2;
        if (dx == 0) {
            d = dy > 0 ? dy : -dy;
        } else if (dy == 0) {
            d = dx > 0 ? dx : -dx;
        } else {
            d = (int) sqrt(dx * dx + dy * dy);
        }
        return d;
    }

    // Integer square root, computed two bits at a time.
    public static long sqrt(long n) {
        long result = 0;
        // s starts at 2^62, the largest power of four a long holds, and shrinks by a factor of
        // four each pass, settling one bit of the result per pass; sqrt(24) returns 4 and sqrt(25)
        // returns 5.
        for (long s = 4611686018427387904L; s > 0; s >>= 2) {
            if (n >= result + s) {
                n -= result + s;
                result = (result >> 1) + s;
            } else {
                result >>= 1;
            }
        }
        return result;
    }

    /**
     * Returns the sign of the cross product of p1→p2 and p1→p3: 1 when p3 lies to the left in y-up
     * axes, -1 to the right and 0 when collinear. For example, (0,0),(1,0),(0,1) gives 1.
     */
    public static short turnDirection(short x1, short y1, short x2, short y2, short x3, short y3) {
        int f3 = (y3 - y1) * (x2 - x1) - (y2 - y1) * (x3 - x1);
        return (f3 < 0) ? (short) -1 : (f3 == 0) ? (short) 0 : (short) 1;
    }

    /**
     * Both edges are inclusive, and x1,y1 must be the lower corner or no point matches.
     */
    public static boolean inRect(int x, int y, int x1, int y1, int x2, int y2) {
        return x >= x1 && x <= x2 && y >= y1 && y <= y2;
    }

    /**
     * The comparisons are strict, so rectangles that only touch along an edge do not count as
     * overlapping.
     */
    public static boolean rectsOverlap(int x1, int y1, int x2, int y2,
                                       int x3, int y3, int x4, int y4) {
        return x3 < x2 && y3 < y2 && x4 > x1 && y4 > y1;
    }

    /**
     * The point is inside when it lies on the non-negative side of every edge i→i+1, with the last
     * edge wrapping back to vertex 0. This suits convex polygons whose vertex order puts the
     * interior on that side. Points on an edge count as inside, and an empty polygon returns true.
     */
    public static boolean containsPoint(short[] polyX, short[] polyY, int px, int py) {
        boolean inside = true;
        for (int i = 0; i < polyX.length; ++i) {
            int j = i + 1;
            if (j >= polyX.length) {
                j = 0;
            }
            if (turnSign(polyX[i], polyY[i], polyX[j], polyY[j], px, py) < 0) {
                inside = false;
                break;
            }
        }
        return inside;
    }

    // Intersection point of two segments, tolerating the given distance at the ends; null if none.
    public static short[] segmentIntersection(short x1, short y1, short x2, short y2,
                                              short x3, short y3, short x4, short y4, short proximity) {
        // Eight quick rejections: the second segment is discarded when both of its endpoints lie
        // more than proximity beyond the first segment's x or y range.
        if (x1 <= x2 && x3 < x1 - proximity && x4 < x1 - proximity) {
            return null;
        }
        if (x1 <= x2 && x3 > x2 + proximity && x4 > x2 + proximity) {
            return null;
        }
        if (x1 >= x2 && x3 > x1 + proximity && x4 > x1 + proximity) {
            return null;
        }
        if (x1 >= x2 && x3 < x2 - proximity && x4 < x2 - proximity) {
            return null;
        }
        if (y1 <= y2 && y3 < y1 - proximity && y4 < y1 - proximity) {
            return null;
        }
        if (y1 <= y2 && y3 > y2 + proximity && y4 > y2 + proximity) {
            return null;
        }
        if (y1 >= y2 && y3 > y1 + proximity && y4 > y1 + proximity) {
            return null;
        }
        if (y1 >= y2 && y3 < y2 - proximity && y4 < y2 - proximity) {
            return null;
        }

        final int ya = (y2 - y1);
        final int xa = (x2 - x1);
        final int yb = (y4 - y3);
        final int xb = (x4 - x3);
        // slopeDiff is the cross product of the two direction vectors, so zero means parallel.
        // Near-parallel pairs are also rejected, namely when the cross product is under 1% of the
        // dot product.
        final int slopeDiff = (ya * xb - yb * xa);
        if (slopeDiff == 0 || Math.abs(slopeDiff) * 100 < Math.abs(ya * yb + xa * xb)) {
            return null;
        }

        // The line intersection uses Cramer's rule widened to long, and the division truncates
        // toward zero.
        final long ix = ((long) ya * xb * x1 - (long) yb * xa * x3 - (long) xa * xb * y1 +
                (long) xa * xb * y3) / slopeDiff;
        final long iy = ((long) xa * yb * y1 - (long) xb * ya * y3 + (long) ya * yb * x3 -
                (long) ya * yb * x1) / (slopeDiff * -1);
        // A product ≤ 0 means ix lies within that segment's x range. A product of 0 means ix sits
        // on an endpoint x or the segment is vertical, so the branches below check the y range
        // instead.
        final long seg1x = (ix - x1) * (ix - x2);
        final long seg2x = (ix - x3) * (ix - x4);
        if (seg1x <= 0 && seg2x <= 0) {
            if (seg1x == 0 && seg2x < 0) {
                final long seg1y = (iy - y1) * (iy - y2);
                if (seg1y <= 0 || Math.abs(iy - y1) <= proximity || Math.abs(iy - y2) <= proximity) {
                    return new short[]{(short) ix, (short) iy};
                }
            } else if (seg1x < 0 && seg2x == 0) {
                final long seg2y = (iy - y3) * (iy - y4);
                if (seg2y <= 0 || Math.abs(iy - y3) <= proximity || Math.abs(iy - y4) <= proximity) {
                    return new short[]{(short) ix, (short) iy};
                }
            } else if (seg1x == 0 && seg2x == 0) {
                final long seg1y2 = (iy - y1) * (iy - y2);
                if (seg1y2 <= 0 || Math.abs(iy - y1) <= proximity || Math.abs(iy - y2) <= proximity) {
                    final long seg2y2 = (iy - y3) * (iy - y4);
                    if (seg2y2 <= 0 || Math.abs(iy - y3) <= proximity || Math.abs(iy - y4) <= proximity) {
                        return new short[]{(short) ix, (short) iy};
                    }
                }
            } else {
                // ix is strictly inside both x ranges, so the lines cross within both segments.
                return new short[]{(short) ix, (short) iy};
            }
        } else {
            // When ix falls outside one x range, the point is still accepted if it is within
            // proximity (Manhattan distance) of an endpoint of one segment and also lies within
            // the other segment.
            if (Math.abs(ix - x3) + Math.abs(iy - y3) <= proximity ||
                    Math.abs(ix - x4) + Math.abs(iy - y4) <= proximity) {
                if (seg1x < 0) {
                    return new short[]{(short) ix, (short) iy};
                }
                if (seg1x == 0 && (iy - y1) * (iy - y2) <= 0) {
                    return new short[]{(short) ix, (short) iy};
                }
            }
            if (Math.abs(ix - x1) + Math.abs(iy - y1) <= proximity ||
                    Math.abs(ix - x2) + Math.abs(iy - y2) <= proximity) {
                if (seg2x < 0) {
                    return new short[]{(short) ix, (short) iy};
                }
                if (seg2x == 0 && (iy - y3) * (iy - y4) <= 0) {
                    return new short[]{(short) ix, (short) iy};
                }
            }
        }
        return null;
    }

    /**
     * Same orientation test as turnDirection, but on int arguments; containsPoint uses this
     * version.
     */
    public static int turnSign(int x1, int y1, int x2, int y2, int x3, int y3) {
        int f3 = (y3 - y1) * (x2 - x1) - (y2 - y1) * (x3 - x1);
        return (f3 < 0) ? -1 : (f3 == 0) ? 0 : 1;
    }
}
