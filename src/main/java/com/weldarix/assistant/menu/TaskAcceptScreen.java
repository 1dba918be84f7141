/*
 * Builds a full-screen dialog that lists stored task records named by the event queues and shows
 * the details of the chosen one. The body grid has a tab folder of three tables (all, story,
 * daily) next to a detail panel. Each table is filled once by fillTaskList at construction.
 * placeItem is the single callback for the buttons, tab switches, row picks and the go button. A
 * tab or row event rebuilds the detail panel from the chosen row's TaskRecord tag, and the go
 * button asks the player navigator for a path to that record's host.
 */
package com.weldarix.assistant.menu;

import app.ui.Image;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.unit.action.NamedAction;
import com.weldarix.game.unit.action.Visitor;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.c.task.TaskStore;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LayoutAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.media.ui.Style;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

/**
 * Shows pending tasks that can currently be accepted.
 */
public final class TaskAcceptScreen extends BaseDialog implements PositionCallback {
    /**
     * Its selected index picks the visible table in selectedTab, so it must line up with the order
     * in which tabs are added.
     */
    private TabFolder filterGroup;
    private TableView allTab;
    private TableView storyTab;
    private TableView dailyTab;
    private WidgetContainer detailPanel;
    /**
     * Replaced each time the detail panel is rebuilt; placeItem matches clicks by identity, so
     * only the newest instance is recognised.
     */
    private MediaItem goButton;

    private GameController parentScreen;

    public TaskAcceptScreen(GameController owner) {
        super("可接任务", GameController.getScreenWidth(), GameController.getScreenHeight());

        this.parentScreen = owner;
        // The primary button takes the title of the current top widget, or the fixed label when
        // there is no top widget or its title is empty.
        Widget2 prev = owner.getTopWidget();
        if (prev == null || "".equals(prev.getTitle()))
            this.addPrimaryButton("返回", this);
        else this.addPrimaryButton(prev.getTitle(), this);
        this.addSecondaryButton("关闭", this);

        WidgetContainer scroller = getBody();
        // Nine columns: the filter group spans 4 and the detail panel spans 5, so both share one
        // grid row.
        scroller.setLayoutManager(new GridAlgorithm(9));

        filterGroup = new TabFolder(Theme.INSTANCE.rowStyleFallback,
                Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 1);
        // Routes tab switches to placeItem, which rebuilds the detail panel for the newly visible
        // table.
        filterGroup.listener = this;
        {
            CellParams cp = new CellParams();
            cp.colSpan = 4;
            cp.horizontalAlign = 3;
            cp.verticalAlign = 3;
            filterGroup.setSkin(cp);
        }
        scroller.addChild(filterGroup);

        allTab = new TableView(Theme.INSTANCE.emptyStyle);
        allTab.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        // storyTab and dailyTab are still null here, so neither filter in fillTaskList matches and
        // this table keeps every record.
        fillTaskList(allTab);
        filterGroup.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "全部"), allTab);

        storyTab = new TableView(Theme.INSTANCE.emptyStyle);
        storyTab.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        // The field is assigned before the call, so the identity check in fillTaskList recognises
        // this table as the story tab.
        fillTaskList(storyTab);
        filterGroup.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "剧情"), storyTab);

        dailyTab = new TableView(Theme.INSTANCE.emptyStyle);
        dailyTab.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        fillTaskList(dailyTab);
        filterGroup.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "日常"), dailyTab);

        detailPanel = new WidgetContainer(Theme.INSTANCE.badgeStyle);
        {
            CellParams cp = new CellParams();
            cp.colSpan = 5;
            cp.horizontalAlign = 3;
            cp.verticalAlign = 3;
            detailPanel.setSkin(cp);
        }
        scroller.addChild(detailPanel);
    }

    private TableView selectedTab() {
        TableView selected;
        // Index 0 and any value outside 0 to 2 fall back to the all table; 1 and 2 follow the
        // order the tabs were added.
        switch (filterGroup.selected) {
            default:
            case 0:
                selected = allTab;
                break;
            case 1:
                selected = storyTab;
                break;
            case 2:
                selected = dailyTab;
                break;
        }
        return selected;
    }

    /**
     * Adds one row per stored record named in the event queues, skipping names whose peek returns
     * null. The story tab keeps only story records, the daily tab only non-story ones,
     * and any other table keeps all of them.
     */
    private void fillTaskList(TableView t) {
        // Row selection in any of the three tables reaches placeItem through its TableView branch.
        t.selectionListener = this;
        TaskStore tasks = GameState.INSTANCE.getSaveData();
        String[] ids = GameState.INSTANCE.getEventQueues().keyList();
        for (int ti = 0; ti < ids.length; ti++) {
            TaskRecord task = tasks.peek(ids[ti]);
            if (task == null) continue;
            // Filtering is by the story flag alone, so a non-story record lands in the daily tab
            // even when isDailyTask is false.
            if (t == storyTab && !task.isStoryTask()) continue;
            if (t == dailyTab && task.isStoryTask()) continue;

            TableRow option = new TableRow(Theme.INSTANCE.rowStyle);
            // The tag is the only link back to the record; placeItem casts it back to TaskRecord.
            option.setTag(task);
            option.setLayoutManager(new GridAlgorithm(1));
            t.addRow(option);
            TextFont tTextStyle = Theme.INSTANCE.defaultPadding.copy();
            // Daily records get blue text with icon 305, and all others get gold text with icon
            // 280.
            tTextStyle.setColor(task.isDailyTask() ? 0x99CCFF : 0xFFBB00);
            Image star = ImageCache.INSTANCE.getJet(task.isDailyTask() ? 305 : 280, true);
            Style rowTheme = new Style(new Transform[]{
                    new ImageDrawable(star)
            }, new TextFont[]{tTextStyle});
            Label ti1 = new Label(rowTheme, task.getOwner());
            {
                CellParams cp = new CellParams();
                cp.horizontalAlign = 0;
                ti1.setSkin(cp);
            }
            option.addChild(ti1);
        }
    }

    @Override
    public final void placeItem(Widget widget, int eventType) {
        // Dispatch is by widget identity, so the button checks come before the filter and table
        // check.
        if (widget == this.primaryButton) {
            parentScreen.closeTopScreen();
        } else if (widget == this.secondaryButton) {
            parentScreen.onExit();
        } else if (widget == filterGroup || widget instanceof TableView) {
            // Clearing first keeps repeated selections from stacking detail widgets.
            detailPanel.clearChildren();
            TableView t = selectedTab();
            // A negative index means nothing is selected in the visible table; the panel stays
            // empty with no layout manager.
            if (t.selectedIndex < 0) {
                detailPanel.setLayoutManager((LayoutAlgorithm) null);
                return;
            }

            // Every row in these tables was tagged with a TaskRecord by fillTaskList, so the cast
            // holds.
            TaskRecord task = (TaskRecord) t.getRow(t.selectedIndex).getTag();
            detailPanel.setLayoutManager(new GridAlgorithm(1));
            RichTextView physic = new RichTextView(
                    Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, task.getSummary());
            {
                CellParams cp = new CellParams();
                cp.rowSpan = 4;
                cp.horizontalAlign = 3;
                cp.verticalAlign = 3;
                physic.setSkin(cp);
            }
            detailPanel.addChild(physic);
            Label ti1 = new Label(Theme.INSTANCE.styleWithColor(0xFFBB00),
                    "委托人: " + task.getGroupName());
            // One params object is shared by both info labels, giving them the same left
            // alignment.
            CellParams labelParams = new CellParams();
            labelParams.horizontalAlign = 0;
            ti1.setSkin(labelParams);
            detailPanel.addChild(ti1);
            Label ti2 = new Label(Theme.INSTANCE.styleWithColor(0x00FFFF),
                    "所在地: " + task.getAuthor());
            ti2.setSkin(labelParams);
            detailPanel.addChild(ti2);
            goButton = new MediaItem(Theme.INSTANCE.cardStyle, "立刻前往");
            // Its clicks come back to placeItem, where the goButton branch handles them.
            goButton.setPlayer(this);
            {
                CellParams cp = new CellParams();
                cp.horizontalAlign = 2;
                goButton.setSkin(cp);
            }
            detailPanel.addChild(goButton);
        } else if (widget == goButton) {
            // The table and row are resolved again at click time, from the current tab and its
            // current selection.
            TableView t = selectedTab();
            TaskRecord task = (TaskRecord) t.getRow(t.selectedIndex).getTag();

            // The owner must also implement Visitor, or this cast throws ClassCastException.
            NamedAction action = new NamedAction(task.getGroupName(), (Visitor) parentScreen);
            Navigator player = GameState.INSTANCE.getPlayer();

            // On success the screen closes, and the progress message appears only if a path object
            // now exists; on failure the screen stays open with a warning.
            if (player.requestPath(task.getHost(), action)) {
                if (player.getPath() != null) {
                    parentScreen.postMessageAt("正前往任务地点",
                            0x99FF99, 0);
                }
                parentScreen.closeTopScreen();
            } else {
                parentScreen.postMessage("任务寻路失败，请自行完成", 0xFFFF00);
            }
        }
    }
}
