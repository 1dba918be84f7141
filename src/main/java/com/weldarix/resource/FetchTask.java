/*
 * Reads one keyed record on the worker thread and passes the bytes to the optional callback. If
 * the read throws, the error is printed and the callback gets null. It also gets null when the
 * store has fewer records than the index.
 */
package com.weldarix.resource;

import com.weldarix.resource.sheet.DataCallback;

final class FetchTask implements Task {
    private String key;
    private int index;
    private DataCallback callback;
    final ResourceStore store;

    FetchTask(final ResourceStore store, final String key, final int index, final DataCallback callback) {
        this.store = store;
        this.key = key;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        byte[] bytes = null;
        try {
            bytes = this.store.readKeyed(this.key, this.index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.onData(bytes, this.key, this.index);
        }
    }
}
