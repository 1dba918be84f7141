package com.weldarix.resource.sheet;

/** Read-only view of a multi-dimensional element index, consumed by IndexMap.lookup. */
public interface IndexSource {
    /**
     * IndexMap.lookup calls this once per dimension, from 0 up to sizes.length - 1.
     */
    int coordinateOf(int dimension);

    int size();
}
