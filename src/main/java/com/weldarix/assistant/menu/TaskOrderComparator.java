/*
 * Orders task entries for the list: a higher getState() comes first, and equal states fall back to
 * comparing the owner text of each entry's record from the save data.
 */
package com.weldarix.assistant.menu;

import com.weldarix.collections.ObjectComparator;
import com.weldarix.c.game.GameState;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.c.task.TaskStore;

/** 任务显示顺序比较器，优先按任务状态倒序排序，状态一样的再按名称排序 */
final class TaskOrderComparator implements ObjectComparator {

    final TaskListWindow owner;

    TaskOrderComparator(TaskListWindow window) {
        owner = window;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        TaskEntry x = (TaskEntry)o1;
        TaskEntry y = (TaskEntry)o2;
        int diff = x.getState() - y.getState();
        if (0 == diff) {
            TaskStore saveData = GameState.INSTANCE.getSaveData();
            TaskRecord xx = saveData.peek(x.getRecordName());
            TaskRecord yy = saveData.peek(y.getRecordName());
            // Records are looked up again here; loadTasks sorts only entries whose peek returned a
            // record.
            return xx.getOwner().compareTo(yy.getOwner());
        } else {
            // The difference is negated so larger states sort first. For example, states 2 and 1
            // give diff 1, which is returned as -1 and puts the state-2 entry ahead.
            return -diff;
        }
    }
}
