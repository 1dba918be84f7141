/*
 * Builds a centred dialog, two thirds of the screen wide, with one table that gathers routable
 * tasks for each group label in the event queues. For each group, six passes append rows in a
 * fixed order: started non-daily entries, started daily non-story entries, stored non-daily
 * records, stored daily non-story records, then steps of non-daily and of daily non-story entries
 * that are neither started nor done. Rows are tagged with a TaskEntry, TaskRecord or TaskStep.
 * placeItem turns that tag into an action and a target name and asks the player navigator for a
 * path. When rows exist and the player is at low speed, a hidden animated marker is placed over
 * the first row.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import app.ui.Image;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.unit.action.Action;
import com.weldarix.game.unit.action.CellAction;
import com.weldarix.game.unit.action.FallbackAction;
import com.weldarix.game.unit.action.ForEachAtCell;
import com.weldarix.game.unit.action.NamedAction;
import com.weldarix.game.unit.action.RefreshAction;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.c.task.TaskStep;
import com.weldarix.c.task.TaskStore;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.game.ui.GameController2;
import com.weldarix.media.ui.Style;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.render.FrameAnimator;

/**
 * Lists tasks grouped by location name and lets the player route to the selected one.
 */
public final class TaskRouteScreen extends BaseDialog implements PositionCallback {
    /**
     * Receives close, message and child-window calls and serves as the owner of the NamedAction
     * and ForEachAtCell actions built in placeItem.
     */
    private GameController2 owner;
    private TableView taskList;

    public TaskRouteScreen(GameController2 owner) {
        super("任务寻路",
                GameController.getScreenWidth() * 2 / 3,
                GameController.getScreenHeight());
        // Centres the dialog on the screen's midpoint; for example, a 960 by 540 screen gives
        // centre 480, 270.
        this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.owner = owner;
        // Opens TaskListWindow through placeItem's secondaryButton branch.
        addSecondaryButton("已接任务", this);

        WidgetContainer scroller = getBody();
        scroller.setLayoutManager(new LinearAlgorithm(1));

        this.taskList = new TableView(Theme.INSTANCE.emptyStyle);
        this.taskList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        // A row pick reaches placeItem with the table itself as the widget.
        this.taskList.selectionListener = this;
        scroller.addChild(taskList);
        // Rows for each group are appended pass by pass, so the table is ordered first by group
        // and then by pass.
        for (String team : GameState.INSTANCE.getEventQueues().labels()) {
            final Image star = ImageCache.INSTANCE.getJet(351, true);
            String rowTitle = GameState.INSTANCE.viewport.lookup(team);

            TextFont tTextStyle = Theme.INSTANCE.defaultPadding.copy();
            tTextStyle.setColor(0xFFBB00);
            Style rowTheme = new Style(new Transform[]{
                    new ImageDrawable(star)
            }, new TextFont[]{tTextStyle});
            Style tagStyle = Theme.INSTANCE.styleWithTint(
                    Theme.INSTANCE.smallPadding, 0x00FFFF);

            // This pass lists started entries whose record subtitle equals the group. It drops
            // daily records, and the next pass keeps only daily ones.
            TaskEntry[] tasks = GameState.INSTANCE.getEventQueues().entries();
            for (int ti = 0; ti < tasks.length; ti++) {
                TaskEntry task = tasks[ti];
                // Only started entries are routed in the first two passes; unstarted ones are
                // handled by the step passes further down.
                if (!task.isStarted()) continue;
                TaskRecord record = task.getRecord();
                if (record == null || record.isDailyTask()
                        || !team.equals(tasks[ti].getRecord().getSubtitle())) continue;

                TableRow option = new TableRow(Theme.INSTANCE.rowStyle);
                // A TaskEntry tag makes placeItem route to the record's subtitle, the same field
                // matched against the group here.
                option.setTag(tasks[ti]);
                taskList.addRow(option);
                // Three columns: the name label spans two and the location tag takes the third.
                option.setLayoutManager(new GridAlgorithm(3));
                Label ti0 = new Label(rowTheme, record.getOwner(), 6);
                {
                    CellParams cp = new CellParams();
                    cp.colSpan = 2;
                    cp.horizontalAlign = 0;
                    cp.horizontalAlign = 3;
                    ti0.setSkin(cp);
                }
                option.addChild(ti0);
                option.addChild(new Label(tagStyle, rowTitle, 6));
            }

            // The second pass takes started entries that are daily and not story, so together the
            // two passes keep every started entry with a record, non-daily ones first.
            for (int ti = 0; ti < tasks.length; ti++) {
                TaskEntry task = tasks[ti];
                if (!task.isStarted()) continue;
                TaskRecord record = task.getRecord();
                if (record == null || record.isStoryTask() || !record.isDailyTask()
                        || !team.equals(tasks[ti].getRecord().getSubtitle())) continue;

                TableRow option = new TableRow(Theme.INSTANCE.rowStyle);
                option.setTag(tasks[ti]);
                taskList.addRow(option);
                option.setLayoutManager(new GridAlgorithm(3));
                final Label ti1 = new Label(rowTheme, record.getOwner());
                {
                    CellParams cp = new CellParams();
                    cp.colSpan = 2;
                    cp.horizontalAlign = 0;
                    cp.horizontalAlign = 3;
                    ti1.setSkin(cp);
                }
                option.addChild(ti1);
                option.addChild(new Label(tagStyle, rowTitle));
            }
            // Stored records are looked up by the event queue keys and matched on host rather than
            // subtitle.
            TaskStore tTasks = GameState.INSTANCE.getSaveData();

            String rowTitle1 = GameState.INSTANCE.viewport.lookup(team);

            TextFont tTextStyle2 = Theme.INSTANCE.defaultPadding.copy();
            tTextStyle2.setColor(0xFFBB00);
            Style rowTheme2 = new Style(new Transform[]{
                    new ImageDrawable(ImageCache.INSTANCE.getJet(280, true))
            }, new TextFont[]{tTextStyle2});
            TextFont tTextStyle21 = Theme.INSTANCE.defaultPadding.copy();
            tTextStyle21.setColor(0x99CCFF);
            // Daily records get this blue style with icon 305, and the rest get the gold style
            // with icon 280.
            Style rowTheme21 = new Style(new Transform[]{
                    new ImageDrawable(ImageCache.INSTANCE.getJet(305, true))
            }, new TextFont[]{tTextStyle21});
            Style tagStyle2 = Theme.INSTANCE.styleWithTint(
                    Theme.INSTANCE.smallPadding, 0x00FFFF);

            String[] tNames = GameState.INSTANCE.getEventQueues().keyList();
            for (String tName : tNames) {
                TaskRecord task = tTasks.peek(tName);
                if (task == null || task.isDailyTask() || !team.equals(task.getHost())) continue;

                TableRow option = new TableRow(Theme.INSTANCE.rowStyle);
                // A TaskRecord tag makes placeItem route to the host with a NamedAction on the
                // group name.
                option.setTag(task);
                taskList.addRow(option);
                option.setLayoutManager(new GridAlgorithm(3));
                Label ti0 = new Label(task.isDailyTask() ? rowTheme21 : rowTheme2, task.getOwner(), 6);
                {
                    CellParams cp = new CellParams();
                    cp.colSpan = 2;
                    cp.horizontalAlign = 0;
                    cp.horizontalAlign = 3;
                    ti0.setSkin(cp);
                }
                option.addChild(ti0);
                option.addChild(new Label(tagStyle2, rowTitle1, 6));
            }

            for (String tName : tNames) {
                TaskRecord task = tTasks.peek(tName);
                // Daily, non-story stored records for this group, listed after the non-daily ones.
                if (task == null || task.isStoryTask() || !task.isDailyTask() || !team.equals(task.getHost())) continue;

                TableRow option = new TableRow(Theme.INSTANCE.rowStyle);
                option.setTag(task);
                taskList.addRow(option);
                option.setLayoutManager(new GridAlgorithm(3));
                Label ti0 = new Label(task.isDailyTask() ? rowTheme21 : rowTheme2, task.getOwner(), 6);
                {
                    CellParams cp = new CellParams();
                    cp.colSpan = 2;
                    cp.horizontalAlign = 0;
                    cp.horizontalAlign = 3;
                    ti0.setSkin(cp);
                }
                option.addChild(ti0);
                option.addChild(new Label(tagStyle2, rowTitle1, 6));
            }

            // Step rows share one style with a separate icon and colour from the task rows.
            Image star2 = ImageCache.INSTANCE.getJet(18, true);
            String rowTitle2 = GameState.INSTANCE.viewport.lookup(team);

            TextFont tTextStyle3 = Theme.INSTANCE.defaultPadding.copy();
            tTextStyle3.setColor(0xFF9999);
            Style rowTheme3 = new Style(new Transform[]{
                    new ImageDrawable(star2)
            }, new TextFont[]{tTextStyle3});
            Style tagStyle3 = Theme.INSTANCE.styleWithTint(
                    Theme.INSTANCE.smallPadding, 0x00FFFF);

            TaskEntry[] t2 = GameState.INSTANCE.getEventQueues().entries();
            for (int ti = 0; ti < t2.length; ti++) {
                TaskEntry task = t2[ti];
                // Only entries that are neither started nor done contribute their steps.
                if (task.isStarted() || task.isDone()) continue;
                TaskRecord record = task.getRecord();
                if (record == null || record.isDailyTask()) continue;
                TaskStep[] steps = record.getSteps();
                for (int si = 0; si < steps.length; si++) {
                    // Every step aimed at this group becomes its own row unless isStep reports
                    // that index, so one entry can add several rows.
                    if (!team.equals(steps[si].getTarget()) || task.isStep(si)) continue;

                    TableRow option = new TableRow(Theme.INSTANCE.rowStyle);
                    // A TaskStep tag makes placeItem build an action from the step's type and
                    // cells.
                    option.setTag(steps[si]);
                    taskList.addRow(option);
                    option.setLayoutManager(new GridAlgorithm(3));
                    Label ti2 = new Label(rowTheme3, steps[si].getLabel(), 6);
                    {
                        CellParams cp = new CellParams();
                        cp.colSpan = 2;
                        cp.horizontalAlign = 0;
                        cp.horizontalAlign = 3;
                        ti2.setSkin(cp);
                    }
                    option.addChild(ti2);
                    option.addChild(new Label(tagStyle3, rowTitle2, 6));
                }
            }

            for (int ti = 0; ti < t2.length; ti++) {
                TaskEntry task = t2[ti];
                if (task.isStarted() || task.isDone()) continue;
                TaskRecord record = task.getRecord();
                // Mirrors the previous pass for daily, non-story entries.
                if (record == null || record.isStoryTask() || !record.isDailyTask()) continue;
                TaskStep[] steps = record.getSteps();
                for (int si = 0; si < steps.length; si++) {
                    if (!team.equals(steps[si].getTarget()) || task.isStep(si)) continue;

                    TableRow option = new TableRow(Theme.INSTANCE.rowStyle);
                    option.setTag(steps[si]);
                    taskList.addRow(option);
                    option.setLayoutManager(new GridAlgorithm(3));
                    Label ti2 = new Label(rowTheme3, steps[si].getLabel(), 6);
                    {
                        CellParams cp = new CellParams();
                        cp.colSpan = 2;
                        cp.horizontalAlign = 0;
                        cp.horizontalAlign = 3;
                        ti2.setSkin(cp);
                    }
                    option.addChild(ti2);
                    option.addChild(new Label(tagStyle3, rowTitle2, 6));
                }
            }
        }

        // The marker needs a first row to sit on and is added only when the player is at low
        // speed.
        if (this.taskList.children.size() > 0
                && GameState.INSTANCE.getPlayer().isLowSpeed()) {
            // Layout runs first so the positions of the scroller, table and first row read below
            // are current.
            this.layoutChildren();

            // animated marker placed over the first row
            FrameSequence sequence = SpriteSheet.shared.frameAt(SpriteSheet.shared.frames[12].values[9]);
            Style pStyle = new Style(
                    new Transform[]{new FrameAnimator(sequence,
                            (sequence.right - sequence.left) >> 1, 0)}, new TextFont[]{Theme.INSTANCE.defaultPadding});
            Label pLabel = new Label(pStyle, "");
            pLabel.setVisible(false);

            TableRow firstRow = taskList.getRow(0);
            // The x position sums nested offsets and adds half the gap between half the table
            // width and the label width; a 400-wide table and a 40-wide label give (200 - 40) >> 1
            // = 80.
            pLabel.setLeft(scroller.getLeft() + taskList.getLeft()
                    + firstRow.getLeft() + ((taskList.getWidth() / 2 - pLabel.getWidth()) >> 1));
            // The marker's top sits at the vertical middle of the first row, in the dialog's
            // coordinates.
            pLabel.setTop((scroller.getTop() + taskList.getTop()
                    + firstRow.getTop()) + firstRow.getHeight() / 2);

            // It is added to the dialog rather than the table, which is why the offsets are summed
            // by hand.
            this.addChild(pLabel);
        }
    }

    @Override
    public final void placeItem(Widget widget, int eventType) {
        // Both stay null when the tag matches none of the three types, which leads to the failure
        // message below.
        Action action = null;
        String target = null;

        if (widget == taskList) {
            // The top screen is closed before the selection is read; dismiss is also called later
            // when a target exists.
            owner.closeTopScreen();
            // route to the selected task.
            Object data = taskList.getRow(taskList.selectedIndex).getTag();
            if (data instanceof TaskEntry) {
                TaskRecord task = ((TaskEntry) data).getRecord();
                // Entry rows use the record title for the action and its subtitle as the target.
                action = new NamedAction(task.getTitle(), owner);
                target = task.getSubtitle();
            } else if (data instanceof TaskRecord) {
                TaskRecord task = (TaskRecord) data;
                // Record rows use the group name and host, the same pair TaskAcceptScreen routes
                // with.
                action = new NamedAction(task.getGroupName(), owner);
                target = task.getHost();
            } else if (data instanceof TaskStep) {
                Navigator player = GameState.INSTANCE.getPlayer();
                TaskStep step = (TaskStep) data;
                // Types 0 and 1 wrap a ForEachAtCell over the step's cells, types 3 and 4 wrap a
                // RefreshAction, and every other type gets a plain CellAction.
                switch (step.getType()) {
                    case 0:
                    case 1:
                        action = new FallbackAction(player, step.getFrom(), step.getTo(),
                                new ForEachAtCell(step.getFrom(), step.getTo(), owner));
                        break;
                    case 3:
                    case 4:
                        action = new FallbackAction(player, step.getFrom(), step.getTo(),
                                new RefreshAction(player));
                        break;
                    default:
                        action = new CellAction(player, step.getFrom(), step.getTo());
                        break;
                }
                target = step.getTarget();
            }

            Navigator player = GameState.INSTANCE.getPlayer();
            // The navigator is reset before routing, even when no target was found.
            player.resetState();
            // Without a target only the message is posted; the dialog is not dismissed in this
            // branch.
            if (target == null) {
                owner.postMessage("无法到达目标地点", 0xFFFF00);
            } else {
                dismiss();
                // Same outcome handling as TaskAcceptScreen: a message only when a path exists,
                // and a warning on failure.
                if (player.requestPath(target, action)) {
                    if (player.getPath() != null) {
                        owner.postMessageAt("正前往任务地点", 0x99FF99, 0);
                    }
                } else {
                    owner.postMessage("任务寻路失败，请自行完成", 0xFFFF00);
                }
            }
        } else if (widget == secondaryButton) {
            // The task list window is added as a child of the owner, not of this dialog.
            owner.addChild(new TaskListWindow(owner));
        }
    }
}
