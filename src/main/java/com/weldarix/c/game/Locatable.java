/*
 * Declares the position, bounding edges, frame sequence and frame stepping that Actor implements.
 */
package com.weldarix.c.game;

import com.weldarix.c.u.animation.FrameSequence;

public interface Locatable {
    FrameSequence getSequence();
    int getY();
    int getLeft();
    int getRight();
    int getTop();
    int getBottom();
    int nextFrame();
    int getX();
}
