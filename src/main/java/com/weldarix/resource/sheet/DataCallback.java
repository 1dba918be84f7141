package com.weldarix.resource.sheet;

/** Receives a payload together with its key and category. */
public interface DataCallback {
    void onData(byte[] bytes, String name, int category);
}
