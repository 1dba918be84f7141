/*
 * Writes one record on the worker thread through ResourceStore.writeRecord, which first pads the
 * store with empty records up to the index. A failure is only printed, and the task then simply
 * ends.
 */
package com.weldarix.resource;

import com.weldarix.resource.sheet.DataCallback;

final class WriteTask implements Task {
    private String key;
    private int index;
    private byte[] data;
    private DataCallback callback;
    final ResourceStore store;

    WriteTask(final ResourceStore store, final String key, final int index, final byte[] array, final DataCallback callback) {
        this.store = store;
        this.key = key;
        this.index = index;
        this.data = array;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            ResourceStore.writeRecord(this.data, this.key, this.index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
