/*
 * Decodes every bulk image in index order on its own thread, then releases the raw array, which is
 * needed no more.
 */
package com.weldarix.resource;

final class PreloadTask implements Runnable {
    final ImageCache cache;
    final int count;

    PreloadTask(final ImageCache cache, final int count) {
        this.cache = cache;
        this.count = count;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.count; ++i) {
            this.cache.getDecodedImage(i);
        }
        this.cache.data = null;
    }
}
