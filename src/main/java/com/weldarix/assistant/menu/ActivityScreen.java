/*
 * Builds a full-screen dialog with seven day tabs, starting from the weekday of ByteUtils.counter.
 * Each tab lists the GameState settings periods whose start time falls on that weekday. Every row
 * carries its ValidityPeriod as a tag. The dialog is the selection listener of each table and the
 * callback of both header buttons, so placeItem handles a back press, a close press or a row
 * selection. Weekdays use Calendar numbering, 1 for Sunday to 7 for Saturday, in the default time
 * zone.
 */
package com.weldarix.assistant.menu;

import com.weldarix.core.period.ValidityPeriod;
import com.weldarix.c.game.GameState;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.settings.ui.MessageDialog;
import com.weldarix.ui.widget.BaseDialog;

import java.util.Calendar;
import java.util.Date;

public final class ActivityScreen extends BaseDialog implements PositionCallback {
    private TabFolder activityList;
    private GameController host;

    public ActivityScreen(GameController core) {
        super("活动", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.host = core;
        Widget2 page = core.getTopWidget();
        // The primary button reuses the title of the host's top widget as its back label. It falls
        // back to the fixed label when there is no top widget or its title is empty.
        if (page == null || "".equals(page.getTitle())) {
            addPrimaryButton("返回", this);
        } else {
            addPrimaryButton(page.getTitle(), this);
        }
        addSecondaryButton("关闭", this);
        WidgetContainer body = getBody();
        body.setLayoutManager(new LinearAlgorithm(1));
        this.activityList = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 0);
        body.addChild(this.activityList);
        // Labels are ordered Sunday first, so a Calendar weekday w maps to dateStrs[w - 1].
        String[] dateStrs = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // This array and condStyles below are both indexed by checkStatus(), so that method must
        // return 0, 1 or 2; each index pairs a status text with its own text color.
        String[] states = {"进行中", "已结束", "未开始"};
        TextFont textFont = Theme.INSTANCE.defaultPadding.copy();
        textFont.setColor(0xFFFF00);
        Style theme = new Style(new Transform[]{Theme.INSTANCE.emptyAttr}, new TextFont[]{textFont});
        TextFont textFont2 = Theme.INSTANCE.defaultPadding.copy();
        textFont2.setColor(0xCCCCCC);
        Style theme2 = new Style(new Transform[]{Theme.INSTANCE.emptyAttr}, new TextFont[]{textFont2});
        TextFont textFont3 = Theme.INSTANCE.defaultPadding.copy();
        textFont3.setColor(0xFF00);
        Style[] condStyles = {theme, theme2, new Style(new Transform[]{Theme.INSTANCE.emptyAttr}, new TextFont[]{textFont3})};
        Style theme3 = Theme.INSTANCE.styleWithColor(0xFFFF);
        // ByteUtils.counter is read as epoch milliseconds; tab 0 is this weekday, so selectTab(0)
        // at the end opens today.
        int currentDate = toWeekday(ByteUtils.counter);
        for (int i = 0; i < dateStrs.length; i++) {
            TableView activityTab = new TableView(Theme.INSTANCE.emptyStyle);
            activityTab.setFooterLayout(Theme.INSTANCE.hintTextStyle);
            activityTab.selectionListener = this;
            ValidityPeriod[] activityItems = GameState.INSTANCE.getSettings().items;
            // Weekday shown by tab i: with counter on a Friday (6) and i = 3, this gives
            // (6+3-1)%7+1 = 2, Monday.
            int index = weekdayOfOffset(toWeekday(ByteUtils.counter), i);
            for (int j = 0; j < activityItems.length; j++) {
                ValidityPeriod activityItem = activityItems[j];
                // Only the weekday of startTime is compared, so a period appears under the same
                // tab whatever its date, and periods on other weekdays are skipped.
                if (index == toWeekday(activityItem.startTime)) {
                    TableRow tableRow = new TableRow(Theme.INSTANCE.pairStyle);
                    tableRow.setTag(activityItem);
                    // Five grid columns: the name spans two, then the time range, code and status
                    // take one each.
                    tableRow.setLayoutManager(new GridAlgorithm(5));
                    activityTab.addRow(tableRow);
                    Label label2 = new Label(theme3, activityItem.name);
                    CellParams cellParams2 = new CellParams();
                    cellParams2.colSpan = 2;
                    label2.setSkin(cellParams2);
                    tableRow.addChild(label2);
                    // The time range reads like 09:00-21:30, with both ends formatted by
                    // formatTime.
                    tableRow.addChild(new Label(Theme.INSTANCE.selectedTileStyle, new StringBuffer().append(formatTime(activityItem.startTime)).append("-").append(formatTime(activityItem.endTime)).toString()));
                    tableRow.addChild(new Label(Theme.INSTANCE.selectedTileStyle, activityItem.code));
                    tableRow.addChild(new Label(condStyles[activityItem.checkStatus()], states[activityItem.checkStatus()]));
                }
            }
            // The tab title uses the same offset weekday as index above, minus one for the
            // zero-based label array.
            this.activityList.addTab(new TabItem(Theme.INSTANCE.panelStyle, dateStrs[weekdayOfOffset(currentDate, i) - 1]), activityTab);
        }
        this.activityList.selectTab(0);
    }

    /**
     * Returns Calendar.DAY_OF_WEEK (field 7), which runs from 1 for Sunday to 7 for Saturday.
     */
    private static int toWeekday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(7);
    }

    /**
     * Formats the hour of day (field 11) and minute (field 12) as zero-padded HH:MM, so 9 h 5 min
     * gives 09:05.
     */
    private static String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        StringBuffer buffer = new StringBuffer();
        if (hour < 10) {
            buffer.append('0');
        }
        buffer.append(hour).append(':');
        if (minute < 10) {
            buffer.append('0');
        }
        return buffer.append(minute).toString();
    }

    // Calendar weekday (1-7) moved forward by offset days, wrapping around the week
    private static int weekdayOfOffset(int base, int offset) {
        // Keeps the result in 1..7: base 7 with offset 6 gives (7+6-1)%7+1 = 6.
        return offset != 0 ? ((base + offset) - 1) % 7 + 1 : base;
    }

    @Override // com.weldarix.layout.position.PositionCallback
    public final void placeItem(Widget widget, int action) {
        // The back button only closes this dialog; the close button asks the host to exit instead.
        if (widget == this.primaryButton) {
            dismiss();
        } else if (widget == this.secondaryButton) {
            this.host.onExit();
        } else if (widget instanceof TableView) {
            TableView body = (TableView) widget;
            // A selection maps back to its period through the row tag set when the tab was built.
            // The popup shows the period's name and description at 3/5 of the screen width and 3/4
            // of its height.
            ValidityPeriod activityInfo = (ValidityPeriod) body.getRow(body.selectedIndex).getTag();
            this.host.addChild(new MessageDialog(activityInfo.name, 0xFFBB00, activityInfo.description, (GameController.getScreenWidth() * 3) / 5, (GameController.getScreenHeight() * 3) / 4, new MediaItem[0]));
        }
    }
}
