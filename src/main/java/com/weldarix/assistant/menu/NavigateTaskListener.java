/*
 * Handles a click on a task step. The step tagged on the selected row supplies the from and to
 * values for a DelayedAction and the target for the player's path request. On success the
 * controller exits the screen, posting a heading message only when a path was set; on failure it
 * posts a prompt to finish the task manually.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.unit.action.DelayedAction;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.task.TaskStep;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class NavigateTaskListener implements PositionCallback {

    final TaskListWindow owner;

    final TableView taskList;

    NavigateTaskListener(TaskListWindow window, TableView list) {
        owner = window;
        taskList = list;
    }

    @Override
    public final void placeItem(Widget widget, int flag) {
        TaskStep step = (TaskStep)taskList.getRow(taskList.selectedIndex).getTag();
        Navigator player = GameState.INSTANCE.getPlayer();
        DelayedAction action = new DelayedAction(player, step.getFrom(), step.getTo());
        if (player.requestPath(step.getTarget(), action)) {
            // A request that succeeds but leaves no path posts nothing, yet the screen still exits
            // below.
            if (player.getPath() != null) {
                owner.owner.postMessageAt("正前往任务地点", 0x99ff99, 0);
            }
            owner.owner.onExit();
        } else {
            owner.owner.postMessage("任务寻路失败，请自行完成", 0xffff00);
        }
    }
}
