/*
 * Parses a packed map record in the constructor, reading sections in a fixed order with one
 * running offset. The sections are: header, path-planner shapes, graph nodes and edges, zone
 * triggers, named regions, spans, the byte grid, sprite frames and box frames. resolve then
 * attaches animation data from a TileTable and merges boxes and triggers into one actor list,
 * after which isReady is true. collect marks in a BitSet each table value the map uses; it reads
 * boxes, which resolve clears, so collect works only before resolve. The LevelData getters expose
 * the parsed arrays.
 */
package com.weldarix.resource.sheet;

import com.weldarix.collections.BitSet;
import com.weldarix.c.game.Actor;
import com.weldarix.c.game.LevelData;
import com.weldarix.c.geometry.Sprite;
import com.weldarix.pathing.PathNode;
import com.weldarix.pathing.PathPlanner;
import com.weldarix.game.unit.ZoneTrigger;
import com.weldarix.c.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public final class MapData implements LevelData {
    public final short width;
    protected int baseIndex;
    /**
     * Boxes followed by triggers, built by resolve; null until then.
     */
    private Actor[] partList;
    private int pivot;
    public PathPlanner graph;
    public short order;
    public ZoneTrigger[] sprites;
    public byte[][] grid;
    private SpriteFrame[] frames;
    public String[] keys;
    public Sprite[] tileRegions;
    public short[] spans;
    private BoxFrame[] boxes;
    public String name;
    public String label;
    public byte version;
    protected boolean looping;
    protected boolean flipped;
    public final short height;

    public MapData(byte[] data) {
        this.name = "";
        this.label = "";
        this.version = 0;
        this.baseIndex = 0;
        this.order = 0;
        this.looping = true;
        this.flipped = true;

        // header: name, label, version, flags, pivot, size
        byte nameLength = data[0];
        // Strings are prefixed by one signed length byte and decoded as UTF-8; every Java platform
        // supports UTF-8, so the catch only keeps the default empty name.
        try {
            this.name = new String(data, 1, nameLength, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Skips the length byte and the name: a two-byte name puts the label length at index 3.
        int offset = nameLength + 1;
        byte labelLength = data[offset++];
        try {
            this.label = new String(data, offset, labelLength, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        offset += labelLength;
        this.version = data[offset++];
        // A flag is true only when its byte is exactly 1; any other value gives false.
        this.looping = data[offset++] == 1;
        this.flipped = data[offset++] == 1;
        this.pivot = (int) ByteUtils.readBigEndian(data, offset, 4);
        offset += 4;
        // Width and height take one signed byte each, so they range from -128 to 127.
        this.width = (short) data[offset++];
        this.height = (short) data[offset++];
        // The grid dimensions are read here but used only when the grid section is copied further
        // on.
        short gridRows = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
        offset += 2;
        short gridCols = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
        offset += 2;

        // shapes for the path planner, as parallel coordinate arrays
        short shapeCount = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
        offset += 2;
        // Each shape is a two-byte point count followed by x,y pairs of two bytes each, so a
        // triangle takes 2 + 3*4 = 14 bytes.
        short[][] shapeXs = new short[shapeCount][];
        short[][] shapeYs = new short[shapeCount][];
        for (int shape = 0; shape < shapeCount; shape++) {
            int pointCount = (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            shapeXs[shape] = new short[pointCount];
            shapeYs[shape] = new short[pointCount];
            for (int point = 0; point < pointCount; point++) {
                shapeXs[shape][point] = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
                offset += 2;
                shapeYs[shape][point] = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
                offset += 2;
            }
        }

        // Nodes are four bytes each, x then y; each tag is set to the node's index, so tags match
        // positions in nodes.
        int nodeCount = (int) ByteUtils.readBigEndian(data, offset, 2);
        offset += 2;
        PathNode[] nodes = new PathNode[nodeCount];
        for (short node = 0; node < nodeCount; node++) {
            short nodeX = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            short nodeY = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            nodes[node] = new PathNode(nodeX, nodeY);
            nodes[node].tag = node;
        }

        short edgeCount = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
        offset += 2;
        // Each edge takes eight bytes and links both ends, so the graph is undirected. from and to
        // must be below nodeCount, and a repeated edge is added again because nothing filters
        // duplicates.
        for (int edge = 0; edge < edgeCount; edge++) {
            short from = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            short to = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            // the trailing 2 bytes of each edge are skipped
            offset = offset + 2 + 2;
            nodes[from].neighbors.addElement(nodes[to]);
            nodes[to].neighbors.addElement(nodes[from]);
        }
        // The planner is built only after every edge is linked, from the shape arrays and the
        // finished nodes.
        this.graph = new PathPlanner(shapeCount, shapeXs, shapeYs, nodes);

        // The trigger count is one signed byte; each trigger holds two-byte x, y, width and
        // height, then two length-prefixed strings.
        byte triggerCount = data[offset++];
        this.sprites = new ZoneTrigger[triggerCount];
        for (int trigger = 0; trigger < triggerCount; trigger++) {
            int x = (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            int y = (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            int triggerWidth = (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            int triggerHeight = (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            byte triggerNameLength = data[offset++];
            String triggerName;
            try {
                triggerName = new String(data, offset, triggerNameLength, "UTF-8");
                offset += triggerNameLength;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                triggerName = "";
            }
            byte triggerTargetLength = data[offset++];
            String triggerTarget;
            try {
                triggerTarget = new String(data, offset, triggerTargetLength, "UTF-8");
                offset += triggerTargetLength;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                triggerTarget = "";
            }
            // 4 trailing bytes per trigger are skipped
            offset += 2;
            offset += 2;
            this.sprites[trigger] = new ZoneTrigger(trigger, triggerName, triggerTarget, x, y, triggerWidth, triggerHeight);
        }

        // keys and tileRegions are parallel: entry k pairs a name with a region of two-byte x, y,
        // width and height, taking 1 + length + 8 bytes.
        byte keyCount = data[offset++];
        this.keys = new String[keyCount];
        this.tileRegions = new Sprite[keyCount];
        for (int key = 0; key < keyCount; key++) {
            byte keyLength = data[offset++];
            try {
                this.keys[key] = new String(data, offset, keyLength, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            offset += keyLength;
            short regionX = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            short regionY = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            short regionWidth = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            short regionHeight = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            this.tileRegions[key] = new Sprite(regionX, regionY, regionWidth, regionHeight);
            offset += 2;
        }

        // The span count is one byte, followed by two bytes per span; getTileIds returns this
        // array.
        byte spanCount = data[offset++];
        this.spans = new short[spanCount];
        for (int span = 0; span < spanCount; span++) {
            this.spans[span] = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
        }

        // The grid is gridRows rows of gridCols bytes, copied row by row, so 2 rows of 3 columns
        // consume 6 bytes.
        this.grid = new byte[gridRows][gridCols];
        for (int row = 0; row < gridRows; row++) {
            System.arraycopy(data, offset, this.grid[row], 0, gridCols);
            offset += gridCols;
        }

        // Frame and box records share one seven-byte layout: a two-byte id, a one-byte slot or
        // flag, then two-byte x and y. Bytes after the last box are not read.
        int frameCount = (int) ByteUtils.readBigEndian(data, offset, 2);
        offset += 2;
        this.frames = new SpriteFrame[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            short tileId = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            byte slot = data[offset++];
            int x = (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            int y = (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            this.frames[frame] = new SpriteFrame(tileId, slot, x, y);
        }

        int boxCount = (int) ByteUtils.readBigEndian(data, offset, 2);
        offset += 2;
        this.boxes = new BoxFrame[boxCount];
        for (int box = 0; box < boxCount; box++) {
            short thing = (short) (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            byte flag = data[offset++];
            int x = (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            int y = (int) ByteUtils.readBigEndian(data, offset, 2);
            offset += 2;
            this.boxes[box] = new BoxFrame(thing, flag, x, y);
        }
    }

    /**
     * Attaches sequences and builds the actor list. It sets boxes to null at the end, so it can
     * run only once, and only after collect.
     */
    public final void resolve(TileTable table) {
        for (int k = this.boxes.length - 1; k >= 0; k--) {
            this.boxes[k].layoutFrom(table);
        }

        for (int k = this.frames.length - 1; k >= 0; k--) {
            SpriteFrame frame = this.frames[k];
            // Frame data comes from the table value at the frame's tileId row and slot column, the
            // same pair collect marks.
            frame.data = table.frameAt(table.valueAt(frame.tileId, frame.slot));
        }

        // Index map 2 serves triggers: each ZoneTrigger is passed as the IndexSource whose
        // coordinates pick its sequence slot.
        IndexMap triggerMap = table.indexAt(2);

        for (int k = 0; k < this.sprites.length; k++) {
            short slot = triggerMap.lookup(this.sprites[k]);
            this.sprites[k].setSequence(table.frameAt(slot));
        }

        // Boxes fill the first places and triggers follow: 3 boxes and 2 triggers put boxes at 0
        // to 2 and triggers at 3 and 4.
        this.partList = new Actor[this.boxes.length + this.sprites.length];
        System.arraycopy(this.boxes, 0, this.partList, 0, this.boxes.length);
        System.arraycopy(this.sprites, 0, this.partList, this.boxes.length, this.sprites.length);
        this.boxes = null;
    }

    /**
     * Sets a bit for each box and frame value, for the slots of each listed group in index map 1,
     * and for index map 2's value 0 plus one value per trigger slot. groups may be null or empty;
     * triggerSlots must not be null.
     */
    public final void collect(TileTable table, BitSet used, int[] groups, int[] triggerSlots) {
        for (int k = this.boxes.length - 1; k >= 0; k--) {
            used.set(table.valueAt(this.boxes[k].thing, this.boxes[k].flag));
        }

        for (int k = this.frames.length - 1; k >= 0; k--) {
            used.set(table.valueAt(this.frames[k].tileId, this.frames[k].slot));
        }

        if (groups != null && groups.length > 0) {
            IndexMap map = table.indexAt(1);
            short[] values = map.values;

            for (int k = 0; k < groups.length; k++) {
                int group = groups[k];
                // stride is the number of flat keys one group spans, the product of every size
                // after the first: sizes {3,4} give 4.
                int stride = 1;

                for (int dim = 1; dim < map.sizes.length; dim++) {
                    stride *= map.sizes[dim];
                }

                int start = group * stride;
                // packed as (first slot << 16) | slot count
                int range;
                // The last group runs to the end of starts; any other group stops before the slot
                // that holds the next group's first key. With starts {0,4,8} and sizes {3,4},
                // group 1 gets first 1 and count 2 - 1 = 1, and group 2 gets first 2 and count 3 -
                // 2 = 1.
                if (group == map.sizes[0] - 1) {
                    int first = IndexMap.findSlot(map.starts, start);
                    range = map.starts.length - first | first << 16;
                } else {
                    int first = IndexMap.findSlot(map.starts, start);
                    range = IndexMap.findSlot(map.starts, stride + start) - first | first << 16;
                }

                // Unpacking that example's range, 1 | 1 << 16 = 65537, gives firstSlot 1 and
                // slotCount 1.
                int firstSlot = range >>> 16;
                int slotCount = 0xffff & range;

                for (int s = 0; s < slotCount; s++) {
                    int slot = s + firstSlot;
                    // Slots outside values, such as those from a findSlot miss, and negative
                    // entries are skipped rather than marked.
                    if (slot >= 0 && slot < values.length && values[slot] >= 0) {
                        used.set(values[slot]);
                    }
                }
            }
        }

        IndexMap triggerMap = table.indexAt(2);
        // Value 0 of the trigger map is marked whatever triggers the map holds.
        used.set(triggerMap.values[0]);

        for (int k = 0; k < triggerSlots.length; k++) {
            // Each triggerSlots entry indexes values directly, without the bounds checks used for
            // groups.
            int slot = triggerSlots[k];
            used.set(triggerMap.values[slot]);
        }
    }

    public final boolean isLooping() {
        return this.looping;
    }

    public final boolean connects(int x1, int y1, int x2, int y2) {
        // Answered by the planner's isVisible for the segment from (x1, y1) to (x2, y2).
        return this.graph.isVisible(x1, y1, x2, y2);
    }

    /**
     * True once resolve has attached the sprites, the last step of loading the map; until then no
     * target is picked and no skill or mission item is used.
     */
    public final boolean isReady() {
        return this.partList != null;
    }

    public final boolean isFlipped() {
        return this.flipped;
    }

    @Override
    public final int getCols() {
        return this.width;
    }

    @Override
    public final int getRows() {
        return this.height;
    }

    @Override
    public final int getStartX() {
        // Last row index of the grid: a 10 by 20 grid gives 9 here and 19 from getStartY.
        return this.grid.length - 1;
    }

    @Override
    public final int getStartY() {
        // Needs at least one grid row; with none, grid[0] throws.
        return this.grid[0].length - 1;
    }

    @Override
    public final short[] getTileIds() {
        return this.spans;
    }

    @Override
    public final int getLayerCount() {
        // Returns the four-byte header value kept in pivot.
        return this.pivot;
    }

    @Override
    public final byte[][] getCollisionMaps() {
        return this.grid;
    }

    @Override
    public final SpriteFrame[] getRenderables() {
        return this.frames;
    }

    @Override
    public final Actor[] getActors() {
        return this.partList;
    }
}
