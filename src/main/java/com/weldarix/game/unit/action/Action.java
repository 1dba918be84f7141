/*
 * Command with a single run method; the classes in this package navigate, visit actors or restart
 * a tracker.
 */
package com.weldarix.game.unit.action;

/**
 *  动作
 */
public interface Action {

    void run();
}
