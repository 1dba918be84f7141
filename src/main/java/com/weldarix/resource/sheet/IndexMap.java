/*
 * Maps a multi-dimensional coordinate to a stored short. lookup folds the coordinates into one
 * flat key, findSlot finds the sorted range in starts that holds the key, and values holds one
 * result per range.
 */
package com.weldarix.resource.sheet;

public final class IndexMap {
    public boolean ready;
    byte[] sizes;
    short[] starts;
    public short[] values;

    /** Binary search for the range in {@code starts} that contains {@code key}; -1 if none. */
    static int findSlot(short[] starts, int key) {
        int low = 0;
        int high = starts.length - 1;

        int mid;
        while (low <= high) {
            mid = low + high >> 1;
            if (key >= starts[mid] && (mid == starts.length - 1 || key < starts[mid + 1])) {
                return mid;
            }

            if (key < starts[mid]) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }

        mid = -1;
        return mid;
    }

    public final short lookup(IndexSource source) {
        int key = 0;

        for (int dim = 0; dim < this.sizes.length; dim++) {
            // Row-major fold: sizes {3,4} and coordinates (2,1) give key 2*4+1 = 9. A key before
            // starts[0] makes findSlot return -1, and indexing values then throws.
            key = key * this.sizes[dim] + source.coordinateOf(dim);
        }

        return this.values[findSlot(this.starts, key)];
    }
}
