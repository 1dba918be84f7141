package com.weldarix.pathing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldarix.collections.BinaryHeap;
import com.weldarix.resource.sheet.MapData;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** The rules walking rests on: waypoint paths round obstacles, scene routes, the open list. */
public class PathfindingTest {
    /** The stub map: a pond at 568-840 x 312-552 with waypoints round it, a crate further south. */
    @Test
    public void pathsGoRoundThePondThroughMutuallyVisibleWaypoints() throws Exception {
        PathPlanner planner = new MapData(Files.readAllBytes(Path.of("src/main/assets/map/stub.dat"))).graph;
        short[] dest = {900, 430};
        assertFalse(planner.isVisible(500, 430, 900, 430));
        PathNode[] path = planner.findPath((short) 500, (short) 430, dest);
        assertNotNull(path);
        assertTrue(path.length > 0);
        int x = 500, y = 430;
        for (PathNode node : path) {
            assertTrue("leg to " + node.tileX + "," + node.tileY, planner.isVisible(x, y, node.tileX, node.tileY));
            x = node.tileX;
            y = node.tileY;
        }
        assertTrue(planner.isVisible(x, y, 900, 430));
        assertArrayEquals(new short[]{900, 430}, dest);

        // In plain sight: no waypoint at all.
        assertEquals(0, planner.findPath((short) 100, (short) 100, new short[]{300, 200}).length);

        // A point inside the pond is unreachable; the nearest waypoint stands in for it.
        dest = new short[]{700, 430};
        path = planner.findPath((short) 200, (short) 430, dest);
        assertNotNull(path);
        assertArrayEquals(new short[]{540, 280}, dest);
        // ...but only one nearer than the start itself.
        assertNull(planner.findPath((short) 500, (short) 430, new short[]{700, 430}));
    }

    /** Scenes A-B-C-D-E in a row with a side road A-F-E: the route counts hops, start excluded. */
    @Test
    public void sceneRoutesTakeTheFewestHops() {
        Graph graph = new Graph(new String[]{"A", "B", "C", "D", "E", "F", "G"},
                new String[]{"甲", "乙", "丙", "丁", "戊", "己", "庚"},
                new byte[]{2, 2, 2, 2, 2, 2, 0},
                new short[]{1, 5, 0, 2, 1, 3, 2, 4, 3, 5, 0, 4});
        assertArrayEquals(new String[]{"F", "E"}, graph.findPath("A", "E"));
        assertArrayEquals(new String[]{"B", "C"}, graph.findPath("A", "C"));
        assertArrayEquals(new String[]{"D", "C"}, graph.findPath("E", "C"));
        assertEquals(0, graph.findPath("A", "A").length);
        assertEquals(0, graph.findPath("A", "G").length);
        assertEquals(0, graph.findPath("A", "X").length);
        assertEquals("丁", graph.lookup("D"));
        assertEquals("", graph.lookup("X"));
    }

    /** The open list of both searches: a node taken out (reopened at a lower cost) keeps the order. */
    @Test
    public void theOpenListStaysOrderedWhenANodeIsTakenOut() {
        BinaryHeap heap = new BinaryHeap((a, b) -> Integer.compare((Integer) a, (Integer) b));
        for (int v : new int[]{6, 4403, 2105, 8000, 5201, 7302, 2704}) {
            heap.add(v);
        }
        heap.remove(8000);
        int[] polled = new int[heap.size];
        for (int i = 0; i < polled.length; i++) {
            polled[i] = (Integer) heap.poll();
        }
        assertArrayEquals(new int[]{6, 2105, 2704, 4403, 5201, 7302}, polled);
    }
}
