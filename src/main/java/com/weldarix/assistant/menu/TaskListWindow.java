/*
 * Builds a full-screen window of accepted tasks. A nine-column grid holds a tab folder of three
 * lists (all, story only, non-story only) in four columns and a detail panel in the other five.
 * The window is the callback for its buttons, tabs, lists and reward slots. placeItem rebuilds the
 * detail panel whenever the tab or selection changes, and it handles the panel's detail, abandon
 * and deliver buttons. Abandon and step clicks go to small listener classes that reach the
 * GameController through the owner field.
 */
package com.weldarix.assistant.menu;

import app.ui.Image;
import com.weldarix.game.unit.action.NamedAction;
import com.weldarix.game.unit.action.Visitor;
import com.weldarix.collections.Sorts;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Slot;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.c.task.TaskStep;
import com.weldarix.c.task.TaskStore;
import com.weldarix.game.ui.GameController;
import com.weldarix.settings.ui.MessageDialog;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.resource.IconCache;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LayoutAlgorithm;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.position.PositionCallback;

/**
 * 任务列表：标签页展示已接任务，选中任务后展示其步骤、奖励与操作（详情、放弃、交付）。
 */
public final class TaskListWindow extends BaseDialog implements PositionCallback {

    /**
     * The controller hosting this window; the listener classes reach it as owner.owner to post
     * messages, send packets and close screens.
     */
    GameController owner;

    private TabFolder tabs;

    /**
     * The three lists are in tab order; selectedTaskList maps tab index 0, 1 and 2 to them.
     */
    private TableView allTaskList;

    private TableView dramaTaskList;

    private TableView dailyTaskList;

    private WidgetContainer taskInfoPanel;

    private MediaItem abandonButton;

    private MediaItem deliverButton;

    private MediaItem detailButton;

    /**
     * One renderer is shared by every reward slot widget built in placeItem.
     */
    private ItemSlotView renderer;

    public TaskListWindow(GameController owner) {
        super("已接任务", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.owner = owner;
        renderer = new ItemSlotView(1);
        Widget2 ui = owner.getTopWidget();
        // The primary button reuses the top widget's title when there is one and it is non-empty,
        // and otherwise shows a default back label. In either case placeItem makes it close the
        // top screen.
        if (ui != null && !"".equals(ui.getTitle())) {
            addPrimaryButton(ui.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        // The secondary button opens TaskAcceptScreen over this window.
        addSecondaryButton("可接任务", this);

        WidgetContainer container = this.getBody();
        // Nine columns: the tabs take four and the info panel five, so both sit on one row.
        container.setLayoutManager(new GridAlgorithm(9));

        tabs = new TabFolder(Theme.INSTANCE.rowStyleFallback,
                             Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 1);
        tabs.listener = this;
        CellParams cellParams = new CellParams();
        cellParams.colSpan = 4;
        cellParams.horizontalAlign = 3;
        cellParams.verticalAlign = 3;
        tabs.setSkin(cellParams);
        container.addChild(tabs);

        // 全部列表
        allTaskList = new TableView(Theme.INSTANCE.emptyStyle);
        allTaskList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        // Each list field is assigned before loadTasks runs on it, because loadTasks tells the
        // lists apart by comparing against these fields. The full list matches neither check and
        // keeps every entry that has a record.
        loadTasks(allTaskList);
        tabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "全部"), allTaskList);
        // 剧情列表
        dramaTaskList = new TableView(Theme.INSTANCE.emptyStyle);
        dramaTaskList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        loadTasks(dramaTaskList);
        tabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "剧情"), dramaTaskList);
        // 日常列表
        dailyTaskList = new TableView(Theme.INSTANCE.emptyStyle);
        dailyTaskList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        loadTasks(dailyTaskList);
        tabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "日常"), dailyTaskList);

        taskInfoPanel = new WidgetContainer(Theme.INSTANCE.badgeStyle);
        cellParams = new CellParams();
        cellParams.colSpan = 5;
        cellParams.horizontalAlign = 3;
        cellParams.verticalAlign = 3;
        taskInfoPanel.setSkin(cellParams);
        container.addChild(taskInfoPanel);
    }

    private TableView selectedTaskList() {
        TableView list;
        // Any index outside 0 to 2 falls back to the full list.
        switch (tabs.selected) {
            case 0:
                list = allTaskList;
                break;
            case 1:
                list = dramaTaskList;
                break;
            case 2:
                list = dailyTaskList;
                break;
            default:
                list = allTaskList;
                break;
        }
        return list;
    }

    /**
     * Returns the text color for an entry: 0xFFBB00 when isStarted(), otherwise 0xDD0000 when
     * isDone(), otherwise 0xCCCCCC. Started is checked first, so an entry reporting both gets
     * 0xFFBB00. The result colors both list labels and the detail dialog title.
     */
    private static int setSkin(TaskEntry e) {
        return e.isStarted() ? 0xFFBB00 : (e.isDone() ? 0xDD0000 : 0xCCCCCC);
    }

    private void loadTasks(TableView taskList) {
        // Selecting a row in any of the three lists calls placeItem, which rebuilds the detail
        // panel.
        taskList.selectionListener = this;
        TaskStore saveData = GameState.INSTANCE.getSaveData();
        TaskEntry[] entries = GameState.INSTANCE.getEventQueues().entries();
        // The array is sized for the case where every entry passes. count tracks the filled
        // prefix, and entries with no save record are skipped.
        TaskEntry[] filtered = new TaskEntry[entries.length];
        int count = 0;
        for (int i = 0; i < entries.length; i++) {
            TaskEntry task = entries[i];
            TaskRecord record = saveData.peek(task.getRecordName());
            if (record != null) {
                // By the code, the 剧情 list keeps only story records and the 日常 list only
                // non-story ones. The full list keeps both.
                if (taskList == dramaTaskList && !record.isStoryTask()) {
                    continue;
                }
                if (taskList == dailyTaskList && record.isStoryTask()) {
                    continue;
                }
                filtered[count++] = task;
            }
        }
        if (count > 0) { // 有符合条件的任务
            // Only the filled prefix is sorted, and the upper bound passed is count - 1, the last
            // filled index.
            Sorts.quickSort(filtered, 0, count - 1, new TaskOrderComparator(this));
            for (int i = 0; i < count; i++) {
                TaskEntry task = filtered[i];
                TaskRecord record = saveData.peek(task.getRecordName());
                Image ui;
                // States 1 and 2 each get their own icon, and every other state shares a third.
                switch (task.getState()) {
                    case 1:
                        ui = ImageCache.INSTANCE.getJet(351, true);
                        break;
                    case 2:
                        ui = ImageCache.INSTANCE.getJet(184, true);
                        break;
                    default:
                        ui = ImageCache.INSTANCE.getJet(333, true);
                        break;
                }
                TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                row.setTag(task); // 用来绑定数据，以便选中事件的时候，知道要展示哪个任务
                row.setLayoutManager(new GridAlgorithm(1));
                taskList.addRow(row);
                TextFont font = Theme.INSTANCE.defaultPadding.copy();
                font.setColor(setSkin(task));
                Style theme = new Style(new Transform[]{new ImageDrawable(ui)}, new TextFont[]{font});
                // The row text is the record's owner string, the same key TaskOrderComparator uses
                // for ties. Rows with equal state therefore appear in String.compareTo order of
                // this text.
                Label label = new Label(theme, record.getOwner());
                CellParams layoutParams = new CellParams();
                layoutParams.horizontalAlign = 0;
                label.setSkin(layoutParams);
                row.addChild(label);
            }
        }
    }

    @Override
    public final void placeItem(Widget widget, int flag) {
        // Shared callback for this window's controls. The branch depends on which widget fired,
        // and flag matters only for reward slots.
        if (widget == primaryButton) {
            owner.closeTopScreen();
        } else if (widget == secondaryButton) {
            owner.addChild(new TaskAcceptScreen(owner));
        } else if (widget == tabs || widget instanceof TableView) {
            taskInfoPanel.clearChildren();
            TableView taskList = selectedTaskList();
            if (taskList.selectedIndex < 0) { // 未选中任何任务
                // With nothing selected, the panel stays empty and has no layout.
                taskInfoPanel.setLayoutManager((LayoutAlgorithm) null);
            } else {
                TaskEntry task = (TaskEntry)taskList.getRow(taskList.selectedIndex).getTag();
                TaskRecord record = task.getRecord();
                // Four locked slots back the reward widgets whether or not they get filled.
                // Requirement items fill slots from 0 and one candidate reward follows. For
                // example, two requirement ids fill slots 0 and 1, the candidate goes to slot 2,
                // and slot 3 stays unset.
                Slot[] rewards = new Slot[4];
                for (int i = 0; i < rewards.length; i++) {
                    Slot slot = new Slot();
                    slot.locked = true;
                    rewards[i] = slot;
                }
                // 初始化奖励物品数据
                int[] prizes = record.getRequirements();
                // getPayload holds one count per requirement id at the same index, and each byte
                // is widened into the slot's count.
                byte[] amounts = record.getPayload();
                for (int i = 0; i < prizes.length; i++) {
                    Slot goods = rewards[i];
                    goods.articleId = prizes[i];
                    goods.count = amounts[i];
                }
                if (record.getRewards().length > 0) {
                    // 按玩家的奖励索引从候选奖励中取一项
                    Slot goods = rewards[prizes.length];
                    // The player's getCategory byte indexes the candidate array, so that array
                    // needs an entry for every category value.
                    byte index = GameState.INSTANCE.getPlayer().getCategory();
                    goods.articleId = record.getRewards()[index];
                    goods.count = 1;
                }

                // 列表采用网格布局，以便设置网格合并
                taskInfoPanel.setLayoutManager(new GridAlgorithm(12));
                // step列表
                TableView stepList = new TableView(Theme.INSTANCE.emptyStyle);
                stepList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
                // Step clicks go to NavigateTaskListener rather than this window, so placeItem
                // never sees them.
                stepList.selectionListener = new NavigateTaskListener(this, stepList);
                CellParams stepsLayoutParams = new CellParams();
                stepsLayoutParams.colSpan = 12; // 占据12格宽
                stepsLayoutParams.rowSpan = 4; // 占据4格高
                stepsLayoutParams.horizontalAlign = 3;
                stepsLayoutParams.verticalAlign = 3;
                stepList.setSkin(stepsLayoutParams);
                taskInfoPanel.addChild(stepList);

                TextFont font = Theme.INSTANCE.defaultPadding.copy();
                font.setColor(0xFF9999);
                Style colorIcon = new Style(new Transform[]{new ImageDrawable(ImageCache.INSTANCE.getJet(18, true))}, new TextFont[]{font});
                // One style and one params object are shared by every step label.
                CellParams layoutParams = new CellParams();
                layoutParams.horizontalAlign = 0;
                TaskStep[] steps = record.getSteps();
                for (int i = 0; i < steps.length; i++) {
                    TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                    // NavigateTaskListener reads this tag back as the step to path to.
                    row.setTag(steps[i]);
                    row.setLayoutManager(new GridAlgorithm(1));
                    Label label = new Label(colorIcon, steps[i].getLabel());
                    label.setSkin(layoutParams);
                    row.addChild(label);
                    stepList.addRow(row);
                }
                // task奖励
                Label caption = new Label(Theme.INSTANCE.selectedTileStyle, "奖励:");
                CellParams captionLayoutParams = new CellParams();
                captionLayoutParams.colSpan = 2; // 占据2格宽
                captionLayoutParams.verticalAlign = 2;
                caption.setSkin(captionLayoutParams);
                taskInfoPanel.addChild(caption);

                TextFont font2 = Theme.INSTANCE.defaultPadding.copy();
                font2.setColor(0xFFFF00);
                // The score icon is chosen by the record's getState(); the rank label below uses
                // icon 4.
                Style colorIcon2 = new Style(new Transform[]{new ImageDrawable(IconCache.INSTANCE.getUubIcon(record.getState()))}, new TextFont[]{font2});
                Label scoreLabel = new Label(colorIcon2, TextFormat.formatGrouped(record.getScore()));
                CellParams rewardLayoutParams = new CellParams();
                rewardLayoutParams.colSpan = 4; // 占据4格宽
                rewardLayoutParams.horizontalAlign = 0;
                rewardLayoutParams.verticalAlign = 2;
                scoreLabel.setSkin(rewardLayoutParams);
                taskInfoPanel.addChild(scoreLabel);

                TextFont font3 = Theme.INSTANCE.defaultPadding.copy();
                font3.setColor(0xFF00FF);
                Style colorIcon3 = new Style(new Transform[]{new ImageDrawable(IconCache.INSTANCE.getUubIcon(4))}, new TextFont[]{font3});
                Label rankLabel = new Label(colorIcon3, TextFormat.formatGrouped(record.getRank()));
                rewardLayoutParams = new CellParams();
                rewardLayoutParams.colSpan = 6; // 占据6格宽
                rewardLayoutParams.horizontalAlign = 0;
                rewardLayoutParams.verticalAlign = 2;
                rankLabel.setSkin(rewardLayoutParams);
                taskInfoPanel.addChild(rankLabel);
                // 道具
                CellParams layoutParams2 = new CellParams();
                layoutParams2.colSpan = 3;
                layoutParams2.rowSpan = 2;
                for (int i = 0; i < rewards.length; i++) {
                    TargetWidget indicator = new TargetWidget(Theme.INSTANCE.okButtonStyle, rewards[i], renderer);
                    // Slots call back here, and placeItem opens an item popup only for flag 2 on a
                    // non-empty slot.
                    indicator.listener = this;
                    indicator.setSkin(layoutParams2);
                    taskInfoPanel.addChild(indicator);
                }
                CellParams layoutParams3 = new CellParams();
                layoutParams3.colSpan = 4;
                // The button fields are replaced on every rebuild, so the identity checks below
                // match the buttons currently in the panel.
                detailButton = new MediaItem(Theme.INSTANCE.cardStyle, "详情");
                detailButton.setPlayer(this);
                detailButton.setSkin(layoutParams3);
                taskInfoPanel.addChild(detailButton);
                abandonButton = new MediaItem(Theme.INSTANCE.cardStyle, "放弃");
                abandonButton.setPlayer(this);
                abandonButton.setSkin(layoutParams3);
                taskInfoPanel.addChild(abandonButton);
                deliverButton = new MediaItem(Theme.INSTANCE.cardStyle, "交付");
                deliverButton.setPlayer(this);
                // Deliver is shown only when the entry state is 1.
                deliverButton.setVisible(task.getState() == 1);
                deliverButton.setSkin(layoutParams3);
                taskInfoPanel.addChild(deliverButton);
            }
        } else if (widget == abandonButton) {
            // The list is captured now, so the abandon listener removes the row from whichever tab
            // was showing when the dialog opened.
            TableView taskList = selectedTaskList();
            MediaItem ok = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
            ok.setPlayer(new AbandonTaskListener(this, taskList));
            MediaItem cancel = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
            cancel.setPlayer(new CloseWindowListener(this));
            owner.addChild(new ConfirmDialog(owner,
                                         "放弃任务", 
                                         new MediaItem[] {ok, cancel}));
        } else if (widget == deliverButton) {
            TableView taskList = selectedTaskList();
            TaskRecord record = ((TaskEntry)taskList.getRow(taskList.selectedIndex).getTag()).getRecord();
            // The controller is cast to Visitor to receive the action, and the record's subtitle
            // is the path target. The outcome messages follow the same flow as
            // NavigateTaskListener.
            NamedAction action = new NamedAction(record.getTitle(), (Visitor) owner);
            Navigator player = GameState.INSTANCE.getPlayer();
            if (player.requestPath(record.getSubtitle(), action)) {
                if (player.getPath() != null) {
                    owner.postMessageAt("正前往任务地点", 0x99ff99, 0);
                }
                owner.onExit();
            } else {
                owner.postMessage("任务寻路失败，请自行完成", 0xffff00);
            }
        } else if (widget == detailButton) {
            TableView taskList = selectedTaskList();
            TaskEntry task = (TaskEntry)taskList.getRow(taskList.selectedIndex).getTag();
            TaskRecord record = task.getRecord();
            // The detail dialog is titled with the record owner in the list color, has no buttons,
            // and takes two thirds of the screen each way. For example, a width of 480 gives 480 /
            // 3 = 160, and 160 << 1 = 320.
            MessageDialog dialog = new MessageDialog(record.getOwner(), 
                                                     setSkin(task), 
                                                     record.getSummary(), 
                                                     GameController.getScreenWidth() / 3 << 1,
                                                     GameController.getScreenHeight() / 3 << 1,
                                                     new MediaItem[0]);
            owner.addChild(dialog);
        } else if (widget instanceof TargetWidget && flag == 2) {
            Slot goods = ((TargetWidget)widget).getTarget();
            if (!goods.isEmpty()) {
                owner.addChild(new ItemInfoPopup(goods));
            }
        }
    }
}
