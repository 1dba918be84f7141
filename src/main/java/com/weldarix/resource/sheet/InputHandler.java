package com.weldarix.resource.sheet;

/** Key and lifecycle input sink. */
public interface InputHandler {
    void onStart();

    void onStop();

    void onReset();

    void onKeyDown(int keyCode);

    void onKeyUp(int keyCode);
}
