/*
 * Builds a tall centred dialog for a profile, with its description on top and a selectable table
 * below. For file types 0, 1 and 2 the table first gets task rows from the task book, looked up by
 * the world's player name and the file's subtitle. After those come rows for all but the last
 * profile record. Each row's tag is either a task name String or a Record, and placeItem uses the
 * tag type to decide between opening task details and running the record's action.
 */
package com.weldarix.b.d.shop;

import com.weldarix.c.game.GameState;
import com.weldarix.c.save.Profile;
import com.weldarix.c.save.Record;
import com.weldarix.c.task.TaskBook;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Style;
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
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.assistant.menu.EquipmentAuctionScreen;
import com.weldarix.assistant.menu.ItemTradePage;
import com.weldarix.assistant.menu.TaskDetailScreen;
import com.weldarix.assistant.menu.WarehouseDialog;

import java.util.Vector;

public final class MainMenuScreen extends BaseDialog implements PositionCallback {
    private Profile data;
    private GameController display;
    private WidgetBase file;

    public MainMenuScreen(WidgetBase file, Profile data, GameController display) {
        super(data.title, GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight() - 32);
        this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.data = data;
        this.display = display;
        this.file = file;
        WidgetContainer container = this.getBody();
        container.setLayoutManager(new GridAlgorithm(1));
        RichTextView text = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, data.description);
        CellParams params = new CellParams();
        params.horizontalAlign = 3;
        params.verticalAlign = 3;
        text.setSkin(params);
        container.addChild(text);
        TableView table = new TableView(Theme.INSTANCE.emptyStyle);
        table.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        int rows = 0;
        // Task rows are built only for these three file types, and any other type shows just the
        // profile records.
        if (file.getType() == 1 || file.getType() == 2 || file.getType() == 0) {
            // Each style pairs one cached image with a recoloured copy of the default font, one
            // style for tradable entries, one for daily records and one for the remaining records.
            TextFont normalFont = Theme.INSTANCE.defaultPadding.copy();
            normalFont.setColor(16759552);
            Style normalTheme = new Style(new Transform[]{new ImageDrawable(ImageCache.INSTANCE.getJet(280, true))}, new TextFont[]{normalFont});

            Style dailyTheme = null;
            TextFont dailyFont = Theme.INSTANCE.defaultPadding.copy();
            dailyFont.setColor(10079487);
            dailyTheme = new Style(new Transform[]{new ImageDrawable(ImageCache.INSTANCE.getJet(305, true))}, new TextFont[]{dailyFont});

            TextFont tradableFont = Theme.INSTANCE.defaultPadding.copy();
            tradableFont.setColor(16759552);
            Style tradableTheme = new Style(new Transform[]{new ImageDrawable(ImageCache.INSTANCE.getJet(351, true))}, new TextFont[]{tradableFont});

            TaskBook taskBook = GameState.INSTANCE.getEventQueues();
            String playerName = GameState.INSTANCE.getWorld().name;
            // Task entries come first in the table, ahead of the plain records.
            Vector tradableEntries = taskBook.findEntries(playerName, file.getSubtitle());
            // Adds the number of entries found, whether or not each one gets a row below.
            rows += tradableEntries.size();

            int i;
            for (i = 0; i < tradableEntries.size(); i++) {
                TaskEntry entry = (TaskEntry) tradableEntries.elementAt(i);
                TaskRecord info = entry.getRecord();
                // Only entries in state 1 get a row, tagged with the name of their record.
                if (entry.getState() == 1) {
                    TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                    row.setLayoutManager(new GridAlgorithm(1));
                    Label label = new Label(tradableTheme, info.getOwner());
                    CellParams labelParams = new CellParams();
                    labelParams.horizontalAlign = 0;
                    label.setSkin(labelParams);
                    row.addChild(label);
                    row.setTag(entry.getRecordName());
                    table.addRow(row);
                }
            }

            // Every matching record gets a row, tagged with the record's own name.
            Vector allRecords = taskBook.findRecords(playerName, file.getSubtitle());
            rows += allRecords.size();

            for (i = 0; i < allRecords.size(); i++) {
                TaskRecord info = (TaskRecord) allRecords.elementAt(i);
                TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                row.setLayoutManager(new GridAlgorithm(1));
                // Daily records use the daily style and all others the normal style.
                Label label = new Label(info.isDailyTask() ? dailyTheme : normalTheme, info.getOwner());
                CellParams labelParams = new CellParams();
                labelParams.horizontalAlign = 0;
                label.setSkin(labelParams);
                row.addChild(label);
                row.setTag(info.getName());
                table.addRow(row);
            }
        }

        // the last record is not listed
        Record[] records = data.records;
        // With an empty records array this subtracts one from rows, and the loop below adds
        // nothing.
        rows += records.length - 1;

        for (int i = 0; i < records.length - 1; i++) {
            TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            row.setLayoutManager(new GridAlgorithm(1));
            Label label = new Label(Theme.INSTANCE.selectedTileStyle, records[i].title);
            CellParams labelParams = new CellParams();
            labelParams.horizontalAlign = 0;
            label.setSkin(labelParams);
            row.addChild(label);
            // The Record itself becomes the tag, which placeItem tells apart from the String task
            // tags.
            row.setTag(records[i]);
            table.addRow(row);
        }

        // The table is attached, and made to report selections to this dialog, only when the count
        // is positive.
        if (rows > 0) {
            table.selectionListener = this;
            CellParams params2 = new CellParams();
            params2.rowSpan = 2;
            params2.horizontalAlign = 3;
            params2.verticalAlign = 3;
            table.setSkin(params2);
            container.addChild(table);
        }
    }

    @Override
    public final void placeItem(Widget widget, int command) {
        if (widget instanceof TableView) {
            // The dialog is dismissed before any follow-up screen is added to the display.
            this.dismiss();
            TableView table = (TableView) widget;
            // rows hold either a Record or a task name
            Object tag = table.getRow(table.selectedIndex).getTag();
            // A Record tag dispatches on minValue from 1 to 5, and any other value just closes the
            // dialog.
            if (tag instanceof Record) {
                Record info = (Record) tag;
                switch (info.minValue) {
                    case 1:
                        // Turns the table index into a record index by removing the task rows in
                        // front. For example, with 4 records (3 listed) after 2 task rows, a table
                        // with 5 children and selection 2 gives 3 - 5 + 2 = 0, the first record.
                        this.display.getHost().sendPacket(PacketCodec.encodeRequest0x1F06(this.data.ordinal, 0, this.data.records.length - 1 - table.children.size() + table.selectedIndex), false);
                        break;
                    case 2:
                        this.display.addChild(new WarehouseDialog(this.display));
                        break;
                    case 3:
                        this.display.getHost().sendPacket(PacketCodec.encodeRequest0xEA02(this.file.getSubtitle()), true);
                        break;
                    case 4:
                        this.display.addChild(new EquipmentAuctionScreen(this.display));
                        break;
                    case 5:
                        // Both sends the task query and opens the trade page at once.
                        this.display.getHost().sendPacket(PacketCodec.encodeQueryTask(), false);
                        this.display.addChild(new ItemTradePage(this.display));
                        break;
                    default:
                        break;
                }
            } else {
                // Any non-Record tag is a task name String here, and it opens that task's details
                // for this file.
                this.display.addChild(new TaskDetailScreen(this.display, (String) tag, this.file));
            }
        }

    }
}
