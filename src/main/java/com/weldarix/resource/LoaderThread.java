/*
 * Worker loop for ResourceStore. It takes one task at a time under the queue's lock and runs it
 * outside the lock, so callers can enqueue while a task runs. An empty queue sleeps 100 ms. The
 * loop ends once running is false.
 */
package com.weldarix.resource;

final class LoaderThread implements Runnable {
    final ResourceStore store;

    LoaderThread(final ResourceStore store) {
        this.store = store;
    }

    @Override
    public final void run() {
        // Set here at start, so a stop issued before the loop begins is overridden.
        this.store.running = true;
        while (this.store.running) {
            Task task;
            synchronized (this.store.taskQueue) {
                task = (Task) this.store.taskQueue.poll();
            }
            if (task == null) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } else {
                task.execute();
            }
        }
    }
}
