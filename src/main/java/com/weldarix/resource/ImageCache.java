/*
 * Keeps three image pools behind one memory tally. loadStream reads selected images from an
 * indexed stream. loadBulk fills a byte array whose images are decoded only when asked for.
 * loadTiles manages up to 51 tiles. There is also a map of .jet images. The stream pool decodes
 * only the indices marked by the sprite sheet's outlines. Once the tally, including IconCache,
 * reaches 6291456 bytes, it evicts unneeded images with the lowest use counts. Bulk images are
 * decoded by PreloadTask and by run for frame sequences queued through attachFrame. The Indexer
 * methods report bulk image sizes without decoding them.
 */
package com.weldarix.resource;

import app.ui.Image;

import com.weldarix.collections.BitSet;
import com.weldarix.collections.ObjectComparator;
import com.weldarix.collections.Sorts;
import com.weldarix.resource.sheet.Indexer;
import com.weldarix.resource.sheet.InputHandler;
import com.weldarix.resource.sheet.MapData;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.game.unit.WidgetBase;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Stack;

public final class ImageCache implements ObjectComparator, Indexer, Runnable {
    public static final ImageCache INSTANCE = new ImageCache();
    /**
     * Returned in place of any image that fails to load or decode, so the loaders never hand back
     * null. At 1x1 it counts 2 bytes.
     */
    public static final Image EMPTY_IMAGE = Image.createEmpty(1, 1);
    /**
     * Raw bytes of all bulk images, laid out by offsets. PreloadTask sets it to null once every
     * bulk image is decoded.
     */
    byte[] data;
    /**
     * Stream images by index, or null when not loaded or evicted.
     */
    private Image[] images;
    /**
     * One entry per stream index, kept in index order. sortedEntries holds the same objects,
     * reordered by use count before each load.
     */
    private CacheEntry[] entries;
    private CacheEntry[] sortedEntries;
    /**
     * Start of each bulk image in data: the running sum of the earlier sizes.
     */
    private int[] offsets;
    /**
     * Lazily decoded bulk images. A slot stays null until getDecodedImage fills it.
     */
    private Image[] decodedImages;
    /**
     * These counters plus IconCache's total make up totalBytes.
     */
    private int tileBytes;
    private int imageBytes;
    private int decodedBytes;
    private int spareBytes;
    /**
     * Thread whose loadStream call is current. load replaces it, and a loadStream running on
     * another thread then stops at its next index.
     */
    private Thread loaderThread;
    private boolean running;
    /**
     * Frame sequences queued by attachFrame, waiting to be decoded by run.
     */
    private Stack pending;
    /**
     * Tile slots 0 to 50. tileBits marks which ones loadTiles has kept.
     */
    private Image[] tiles;
    private BitSet tileBits;
    /**
     * .jet images keyed by number. Nothing in this class removes an entry.
     */
    private Hashtable jetCache;
    /**
     * Serialises loadStream calls, so a new load waits until an earlier one has stopped.
     */
    private Object lock;

    private ImageCache() {
        this.running = true;
        this.pending = new Stack();
        this.tiles = new Image[51];
        this.tileBits = new BitSet(51);
        this.jetCache = new Hashtable();
        this.lock = new Object();
    }

    /**
     * Estimates memory at two bytes per pixel. For example, 100 by 50 pixels gives 10000.
     */
    static int byteSize(final Image image) {
        return (image.bitmap.getWidth() * image.bitmap.getHeight()) << 1;
    }

    public static Image loadPhoto(final WidgetBase widgetBase) {
        return loadImage("photo/" + widgetBase.getId() + ".png");
    }

    public static Image loadMap(final MapData mapData) {
        return loadImage("map/" + mapData.name + ".png");
    }

    /**
     * Opens the path through the sprite sheet's resolver and closes the stream even if decoding
     * throws. Any exception is printed, and a failure or null result yields EMPTY_IMAGE.
     */
    static Image loadImage(final String path) {
        Image image = null;
        try {
            final InputStream stream = SpriteSheet.shared.resolver.openStream(path);
            try {
                image = Image.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (image == null) {
            image = ImageCache.EMPTY_IMAGE;
        }
        return image;
    }

    private static Image decodeImage(final byte[] bytes, final int offset, final int length) {
        final Image image = Image.decodeBytes(bytes, offset, length);
        return (image == null) ? ImageCache.EMPTY_IMAGE : image;
    }

    /**
     * Compared against the 6291456-byte budget by loadStream and run.
     */
    private int totalBytes() {
        return IconCache.INSTANCE.getMemoryBytes() + this.decodedBytes + this.imageBytes + this.tileBytes + this.spareBytes;
    }

    /**
     * The stream holds one skipped byte, a short count, count int sizes, and then the images one
     * after another. Only images marked needed and not yet loaded are read. The rest are skipped.
     * Returns true only if no later load took over while this one ran.
     */
    private boolean loadStream(final InputStream inputStream, final InputHandler inputHandler) throws IOException {
        synchronized (this.lock) {
            final Thread currentThread = Thread.currentThread();
            // A call made from a thread that is no longer the current loader closes the stream and
            // does nothing else.
            if (currentThread != this.loaderThread) {
                inputStream.close();
                return false;
            }
            final DataInputStream dataInputStream = new DataInputStream(inputStream);
            dataInputStream.skip(1L);
            final short count = dataInputStream.readShort();
            if (inputHandler != null) {
                inputHandler.onKeyUp(count);
            }
            // These arrays are created on the first call only, so later streams are assumed to
            // list the same number of images.
            if (this.images == null) {
                this.images = new Image[count];
            }
            if (this.entries == null) {
                this.entries = new CacheEntry[count];
                for (int i = 0; i < count; ++i) {
                    this.entries[i] = new CacheEntry(this, i);
                }
                this.sortedEntries = new CacheEntry[count];
                System.arraycopy(this.entries, 0, this.sortedEntries, 0, count);
            }
            // The largest size sets the length of the one read buffer, which every image in this
            // pass reuses.
            final int[] sizes = new int[count];
            int maxSize = 0;
            for (int j = 0; j < count; ++j) {
                sizes[j] = dataInputStream.readInt();
                if (sizes[j] > maxSize) {
                    maxSize = sizes[j];
                }
            }
            // Marks every index used by any outline. Those images are the ones to decode and the
            // ones protected from eviction.
            final BitSet needed = new BitSet(count);
            final FrameSequence[] outlines = SpriteSheet.shared.outlines;
            for (int k = 0; k < outlines.length; ++k) {
                if (outlines[k] != null) {
                    outlines[k].enabled = true;
                    outlines[k].writeTo(needed);
                }
            }
            final byte[] buffer = new byte[maxSize];
            // least used entries first, so eviction drops them first
            final CacheEntry[] sorted = this.sortedEntries;
            final int last = sorted.length - 1;
            if (sorted.length > 1 && last > 0) {
                Sorts.mergeSort(sorted, new Object[sorted.length], 0, last, this);
            }
            // The cursor into the sorted entries persists across the whole pass. Each entry is
            // therefore considered for eviction at most once per load.
            int evictCursor = 0;
            // Bytes of unread images are skipped lazily, just before the next read. For example,
            // with sizes 100, 200 and 50 and only index 2 needed, 300 bytes are skipped and then
            // 50 are read. Bytes after the last read image are never skipped, because the stream
            // is simply closed.
            int pendingSkip = 0;
            // Rechecking the loader thread on each index lets a newer load stop this pass early.
            for (int l = 0; l < count && this.loaderThread == currentThread; ++l) {
                if (needed.get(l)) {
                    if (this.images[l] == null) {
                        if (pendingSkip > 0) {
                            dataInputStream.skipBytes(pendingSkip);
                            pendingSkip = 0;
                        }
                        dataInputStream.readFully(buffer, 0, sizes[l]);
                        this.images[l] = decodeImage(buffer, 0, sizes[l]);
                        this.imageBytes += byteSize(this.images[l]);
                        int freed = 0;
                        // over the 6 MB budget: free up to 512 KB of images that are not needed now
                        if (evictCursor < count && this.totalBytes() >= 6291456) {
                            while (evictCursor < count && freed < 524288) {
                                // For example, with three unneeded 200000-byte images at the
                                // front, freed goes 200000, then 400000, then 600000, and the loop
                                // stops once it reaches 524288.
                                final int index = this.sortedEntries[evictCursor++].index;
                                if (!needed.get(index) && this.images[index] != null) {
                                    freed += byteSize(this.images[index]);
                                    this.images[index] = null;
                                }
                            }
                        }
                        // The freed bytes are subtracted only after the loop, so the budget test
                        // above sees the total before this eviction.
                        this.imageBytes -= freed;
                    } else {
                        // An image that is already loaded is not read again, but its bytes still
                        // have to be passed over.
                        pendingSkip += sizes[l];
                    }
                    // Every needed index counts one use, whether it was read now or already
                    // cached. The count raises its rank in the next eviction order.
                    ++this.entries[l].useCount;
                } else {
                    pendingSkip += sizes[l];
                }
                // Called once per index, after the count was reported through onKeyUp.
                if (inputHandler != null) {
                    inputHandler.onReset();
                }
            }
            // False when another thread became the loader during the pass, which means only part
            // of the stream was processed.
            final boolean loaded = currentThread == this.loaderThread;
            inputStream.close();
            return loaded;
        }
    }

    /**
     * Orders entries by ascending useCount, so the least used come first in the merge sort.
     */
    @Override
    public final int compare(final Object o, final Object o2) {
        final CacheEntry cacheEntry = (CacheEntry) o;
        final CacheEntry cacheEntry2 = (CacheEntry) o2;
        return cacheEntry.useCount - cacheEntry2.useCount;
    }

    /** Width of the image, read from its header while it is not decoded yet. */
    @Override
    public final int slotFor(final short n) {
        // Returns 1 for an index outside the bulk pool. After PreloadTask has filled every slot,
        // the branch that reads data is no longer taken.
        int width = 1;
        if (n >= 0 && n < this.decodedImages.length) {
            if (this.decodedImages[n] == null) {
                // The value is a four-byte big-endian integer read from the raw image bytes.
                final int at = this.offsets[n] + 16;
                width = (this.data[at] & 0xff) << 24 | (this.data[at + 1] & 0xff) << 16 | (this.data[at + 2] & 0xff) << 8 | (this.data[at + 3] & 0xff);
            } else {
                width = this.decodedImages[n].bitmap.getWidth();
            }
        }
        return width;
    }

    /**
     * Null for any tile that the last loadTiles call did not keep.
     */
    public final Image getTile(final int n) {
        return this.tiles[n];
    }

    /**
     * Loads "<hex of n>.jet", so 255 gives "ff.jet". With cache false, each call loads the file
     * again and stores nothing, unless an earlier call cached that number.
     */
    public final Image getJet(final int n, final boolean cache) {
        final Integer key = new Integer(n);
        Image image;
        if (this.jetCache.containsKey(key)) {
            image = (Image) this.jetCache.get(key);
        } else {
            image = loadImage(Integer.toHexString(n) + ".jet");
            if (cache) {
                this.jetCache.put(key, image);
            }
        }
        return image;
    }

    /**
     * Runs run on a new thread. Call stop to end it.
     */
    public final void start() {
        new Thread(this).start();
    }

    /**
     * Enables the sequence and queues it for run. The notify wakes run from its timed wait so the
     * work starts at once instead of after up to a second.
     */
    @Override
    public final void attachFrame(final FrameSequence frameSequence) {
        frameSequence.enabled = true;
        this.pending.push(frameSequence);
        synchronized (this) {
            this.notify();
        }
    }

    public final void load(final InputStream inputStream, final InputHandler inputHandler) throws IOException {
        // Claims the loader role before waiting on the lock. Any loadStream still running on
        // another thread then stops at its next index. The result of loadStream is ignored.
        this.loaderThread = Thread.currentThread();
        loadStream(inputStream, inputHandler);
    }

    /**
     * Keeps the requested tiles loaded and releases the others, except for a few spares. The array
     * must not be empty, because its first sorted element is read. Ids are matched in ascending
     * order while i runs from 0 to 50.
     */
    public final void loadTiles(final short[] array, final InputHandler inputHandler) {
        inputHandler.onKeyUp(array.length);
        final short[] sortedIds = new short[array.length];
        System.arraycopy(array, 0, sortedIds, 0, sortedIds.length);
        // Sorting a copy leaves the caller's array untouched and lets one pass over 0 to 50 match
        // each requested id in turn.
        Sorts.quickSort(sortedIds, 0, sortedIds.length - 1);
        this.tileBytes = 0;
        // number of previously loaded tiles that may be kept besides the requested ones
        int spare = 9 - sortedIds.length;
        // After sorting, a -1 can only come first, so it is skipped, though it still counts
        // against spare. For example, -1, 7 and 2 sort to -1, 2, 7. Tiles 2 and 7 are loaded, and
        // up to 6 spares are kept.
        int next = (sortedIds[0] == -1) ? 1 : 0;
        for (int i = 0; i < 51; ++i) {
            if (next < sortedIds.length && i == sortedIds[next]) {
                if (this.tiles[i] == null) {
                    this.tiles[i] = loadImage("tile/" + Integer.toHexString(i) + ".jet");
                }
                this.tileBytes += byteSize(this.tiles[i]);
                this.tileBits.set(i);
                ++next;
                inputHandler.onReset();
            } else if (spare > 0 && this.tileBits.get(i)) {
                this.tileBytes += byteSize(this.tiles[i]);
                --spare;
            } else {
                // Releases the tile and clears its bit directly in the BitSet words.
                this.tiles[i] = null;
                if (i < 0) {
                    throw new IndexOutOfBoundsException("bitIndex < 0: " + i);
                }
                final int word = i >> 6;
                if (word < this.tileBits.wordsInUse) {
                    this.tileBits.words[word] &= ~(1L << (i & 0x3f));
                }
            }
        }
    }

    /** Height of the image, read from its header while it is not decoded yet. */
    @Override
    public final int countFor(final short n) {
        int height = 1;
        if (n >= 0 && n < this.decodedImages.length) {
            if (this.decodedImages[n] == null) {
                final int at = this.offsets[n] + 20;
                height = (this.data[at] & 0xff) << 24 | (this.data[at + 1] & 0xff) << 16 | (this.data[at + 2] & 0xff) << 8 | (this.data[at + 3] & 0xff);
            } else {
                height = this.decodedImages[n].bitmap.getHeight();
            }
        }
        return height;
    }

    /**
     * May be null if the index was never needed or has since been evicted.
     */
    public final Image getImage(final int n) {
        return this.images[n];
    }

    /**
     * run sees this only after its current pass and wait, so it exits up to a second later.
     */
    public final void stop() {
        this.running = false;
    }

    /**
     * The stream holds one skipped byte, a short count, count short sizes, and then all image
     * bytes. Everything is read into data in one pass, with no decoding, and the decoding is then
     * handed to PreloadTask.
     */
    public final void loadBulk(final InputStream inputStream, final InputHandler inputHandler) throws IOException {
        final DataInputStream dataInputStream = new DataInputStream(inputStream);
        dataInputStream.skip(1L);
        final short count = dataInputStream.readShort();
        this.decodedImages = new Image[count];
        this.offsets = new int[count];
        final short[] sizes = new short[count];
        int total = 0;
        // Offsets are prefix sums. For example, sizes 10, 20 and 5 give offsets 0, 10 and 30 and a
        // total of 35.
        for (int i = 0; i < count; ++i) {
            this.offsets[i] = total;
            sizes[i] = dataInputStream.readShort();
            total += sizes[i];
        }
        this.data = new byte[total];
        // Progress steps are reported once per full chunk of 100. For example, with count 250,
        // onKeyUp(2) is called, onReset runs at entries 100 and 200, and the last 50 are read
        // after the loop without a report.
        inputHandler.onKeyUp(count / 100);
        int chunkBytes = 0;
        int chunkStart = 0;
        // read in chunks of 100 entries, reporting progress after each
        for (short i = 0; i < count; ++i) {
            // A chunk's bytes are contiguous in data, so one readFully fills all 100 images at its
            // start offset.
            if (i - chunkStart == 100) {
                dataInputStream.readFully(this.data, this.offsets[chunkStart], chunkBytes);
                inputHandler.onReset();
                chunkBytes = 0;
                chunkStart = i;
            }
            chunkBytes += sizes[i];
        }
        if (chunkBytes > 0) {
            dataInputStream.readFully(this.data, this.offsets[chunkStart], chunkBytes);
        }
        inputStream.close();
        // Decodes every bulk image on a separate thread and then drops data. After that, only
        // already decoded images can be returned.
        new Thread(new PreloadTask(this, count)).start();
    }

    /**
     * Decodes on first request and adds the image's size to decodedBytes. Needs data to still be
     * present for an index that has not been decoded yet.
     */
    public final Image getDecodedImage(final int n) {
        if (this.decodedImages[n] == null) {
            int length;
            // The last image runs to the end of data. Every other image ends where the next one
            // starts.
            if (n == this.offsets.length - 1) {
                length = this.data.length - this.offsets[n];
            } else {
                length = this.offsets[n + 1] - this.offsets[n];
            }
            this.decodedImages[n] = decodeImage(this.data, this.offsets[n], length);
            this.decodedBytes += byteSize(this.decodedImages[n]);
        }
        return this.decodedImages[n];
    }

    /**
     * Decodes the bulk images of queued frame sequences until stop is called. It wakes on
     * attachFrame or every second.
     */
    @Override
    public final void run() {
        while (this.running) {
            while (!this.pending.empty()) {
                final FrameSequence frameSequence = (FrameSequence) this.pending.pop();
                // Over budget, every queued sequence is dropped without decoding, and the continue
                // then finds the stack empty.
                if (this.totalBytes() >= 6291456) {
                    this.pending.removeAllElements();
                    continue;
                }
                for (int i = 0; i < frameSequence.partCount(); ++i) {
                    final short[] frameIds = frameSequence.getPart(i).offsetsX;
                    for (int j = 0; j < frameIds.length; ++j) {
                        // Only sequences whose interval is 5 get their frames decoded. Others are
                        // popped and ignored.
                        if (frameSequence.interval == 5) {
                            this.getDecodedImage(frameIds[j]);
                        }
                    }
                }
            }
            // The wait is a timed one, so a notify that arrives while the thread is decoding
            // delays the work by at most a second.
            try {
                synchronized (this) {
                    this.wait(1000L);
                }
            } catch (InterruptedException ex) {
            }
        }
    }
}
