/*
 * Callback interface for UI events: selection, moves, drags, resizing, item updates, toggles,
 * time, status, notifications and removal. Implementers receive indices and, where relevant, the
 * affected Actor or MovePath.
 */
package com.weldarix.c.o.listener;

import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.MovePath;

public interface UiListener {
    void onSelect(int index);

    void onMove(int from, int to);

    void onDrag(int from, int to, int count);

    void onResize(int min, int avg, int max, boolean ascending);

    void onItem(int index, Actor actor);

    void onItemUpdate(int index, Actor actor, boolean status);

    void onToggle(int index, boolean pinned);

    void onTime(long time);

    void onStatus(MovePath path, short index);

    void onNotify(String message, long duration);

    void onSelectAll(int[] index);

    void onRemove(int index);

    void onClick(int index);

    void onHide(int index);
}
