/*
 * Stores byte records in named record stores and reads packaged files. Asynchronous saves and
 * loads run as tasks on the worker that startWorker launches. loadAsync and saveAsync only enqueue
 * under the queue's lock, and LoaderThread takes them one at a time. Records are numbered from 1:
 * readChunks reads ids 1 to size, and blob n is record n + 1 of the "common" store.
 */
package com.weldarix.resource;

import app.platform.store.RecordStore;
import app.platform.store.RecordStoreException;

import com.weldarix.collections.Queue;
import com.weldarix.resource.sheet.DataCallback;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.device.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceStore extends DeviceInfo {
    public static final ResourceStore INSTANCE = new ResourceStore();
    boolean running;
    Queue taskQueue;

    private ResourceStore() {
        this.taskQueue = new Queue();
    }

    /**
     * Adds empty records while the size is below id, so that the target record exists, then writes
     * it. For example, with size 2 and id 5, addRecord runs for i = 2, 3 and 4 before record 5 is
     * written. The store is closed even if a step throws.
     */
    public static void writeRecord(final byte[] b, final String key, final int id) throws RecordStoreException {
        final RecordStore recordStore = RecordStore.open(key);
        try {
            final int size = recordStore.size();
            // add empty records until the record id exists
            if (size < id) {
                for (int i = size; i < id; ++i) {
                    recordStore.addRecord();
                }
            }
            recordStore.write(id, b, b.length);
        } finally {
            recordStore.close();
        }
    }

    @Override
    public final void writeBlob(final int n, final byte[] array) {
        this.saveAsync(array, "common", n + 1, null);
    }

    @Override
    public final void loadAsync(final String key, final int index, final DataCallback dataCallback) {
        synchronized (this.taskQueue) {
            this.taskQueue.offer(new FetchTask(this, key, index, dataCallback));
        }
    }

    @Override
    public final void saveAsync(final byte[] array, final String key, final int n, final DataCallback dataCallback) {
        synchronized (this.taskQueue) {
            this.taskQueue.offer(new WriteTask(this, key, n, array, dataCallback));
        }
    }

    @Override
    public final byte[] readBlob(final int n) {
        return this.readKeyed("common", n + 1);
    }

    /**
     * Reads nothing and returns null when the store has fewer than n records.
     */
    @Override
    public final byte[] readKeyed(final String key, final int n) {
        byte[] bytes = null;
        final RecordStore recordStore = RecordStore.open(key);
        if (recordStore.size() >= n) {
            bytes = recordStore.read(n);
        }
        recordStore.close();
        return bytes;
    }

    @Override
    public final InputStream openBlob(final int n) throws IOException {
        return this.openStream(Integer.toHexString(n) + ((n < 2) ? ".mpg" : ".dat"));
    }

    @Override
    public final byte[] readFile(final String path) throws IOException {
        final InputStream stream = this.openStream(path);
        try {
            return ByteUtils.readAllBytes(stream);
        } finally {
            stream.close();
        }
    }

    @Override
    public final byte[] readBlock(final int n) throws IOException {
        final InputStream stream = this.openBlob(n);
        try {
            return ByteUtils.readAllBytes(stream);
        } finally {
            stream.close();
        }
    }

    /**
     * Returns one array per record, in record order from 1, as a zero-length outer array for an
     * empty store.
     */
    @Override
    public final byte[][] readChunks(final String key) {
        final RecordStore recordStore = RecordStore.open(key);
        final byte[][] chunks = new byte[recordStore.size()][];
        for (int i = 0; i < chunks.length; ++i) {
            chunks[i] = recordStore.read(i + 1);
        }
        recordStore.close();
        return chunks;
    }

    @Override
    public final void deleteKey(final String key) throws RecordStoreException {
        final String[] names = RecordStore.listNames();
        boolean found = false;
        for (int i = 0; i < names.length; ++i) {
            if (names[i].equals(key)) {
                found = true;
                break;
            }
        }
        if (found) {
            RecordStore.delete(key);
        }
    }

    public final void startWorker() {
        new Thread(new LoaderThread(this)).start();
    }

    /**
     * The worker exits after its current task or sleep, and all queued tasks, including pending
     * saves, are discarded.
     */
    public final void stop() {
        this.running = false;
        this.clearQueue();
    }

    public final void clearQueue() {
        synchronized (this.taskQueue) {
            this.taskQueue.clear();
        }
    }

    /** Deletes every record store except "common" and "resource". */
    public final void deleteUserRecords() {
        // Dropping the queued tasks first means none of them runs after the stores are deleted. A
        // failed delete is ignored and the loop moves on to the next name.
        this.clearQueue();
        final String[] names = RecordStore.listNames();
        for (int i = 0; i < names.length; ++i) {
            final String name = names[i];
            if (!"common".equals(name)) {
                if ("resource".equals(name)) {
                    continue;
                }
                try {
                    this.deleteKey(name);
                } catch (Exception ex) {
                }
            }
        }
    }
}
