/*
 * Cancel-button callback for the abandon confirmation: it ignores its arguments and closes the top
 * screen through the task window's controller.
 */
package com.weldarix.assistant.menu;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class CloseWindowListener implements PositionCallback {

    final TaskListWindow owner;

    CloseWindowListener(TaskListWindow window) {
        owner = window;
    }

    @Override
    public final void placeItem(Widget widget, int flag) {
        owner.owner.closeTopScreen();
    }
}
