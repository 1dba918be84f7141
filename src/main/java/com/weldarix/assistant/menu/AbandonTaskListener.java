/*
 * Confirm-button callback for abandoning a task: it sends the selected entry's record name to the
 * host in a byte-string request tagged with byte 2, then drops that row and closes the top screen.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.task.TaskEntry;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class AbandonTaskListener implements PositionCallback {

    final TaskListWindow owner;

    final TableView taskList;

    AbandonTaskListener(TaskListWindow window, TableView list) {
        owner = window;
        taskList = list;
    }

    @Override
    public final void placeItem(Widget widget, int flag) {
        final TaskEntry task = (TaskEntry)taskList.getRow(taskList.selectedIndex).getTag();
        // 发送任务放弃指令
        owner.owner.getHost().sendPacket(PacketCodec.encodeByteStringRequest((byte)2, task.getRecordName()), false);
        // This runs only after the tag has been read, because removing the row first would leave
        // selectedIndex pointing at a different row.
        taskList.removeRow(taskList.selectedIndex);
        owner.owner.closeTopScreen();
    }
}
