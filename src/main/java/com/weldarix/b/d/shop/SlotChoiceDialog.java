/*
 * Shows a profile's description in a dialog three fifths of the screen wide and 32 pixels shorter
 * than the screen. When the profile has more than one record, it adds a table with one row per
 * record up to but not including the last. A row selection reaches placeItem, which sends a
 * request with the profile ordinal and row index only when that record's minValue is 1. The dialog
 * then closes either way.
 */
package com.weldarix.b.d.shop;

import com.weldarix.c.save.Profile;
import com.weldarix.c.save.Record;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

/**
 * Dialog that shows a profile's description and lets the player pick one of its records.
 */
public final class SlotChoiceDialog extends BaseDialog implements PositionCallback {

    /**
     * Kept so placeItem can look up the selected record and send the profile ordinal.
     */
    private Profile info;
    private GameController owner;

    public SlotChoiceDialog(Profile info, GameController owner) {
        super(info.title, (GameController.getScreenWidth() * 3) / 5, GameController.getScreenHeight() - 32);
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.info = info;
        this.owner = owner;

        WidgetContainer body = getBody();
        body.setLayoutManager(new GridAlgorithm(1));

        RichTextView text = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, info.description);
        CellParams textParams = new CellParams();
        textParams.horizontalAlign = 3;
        textParams.verticalAlign = 3;
        text.setSkin(textParams);
        body.addChild(text);

        Record[] records = info.records;
        // With one record or none, no table is built and the dialog shows only the description.
        if (records.length > 1) {
            TableView table = new TableView(Theme.INSTANCE.emptyStyle);
            table.setFooterLayout(Theme.INSTANCE.hintTextStyle);
            table.selectionListener = this;
            CellParams tableParams = new CellParams();
            tableParams.rowSpan = 2;
            tableParams.horizontalAlign = 3;
            tableParams.verticalAlign = 3;
            table.setSkin(tableParams);
            body.addChild(table);

            // Rows are added in record order from index 0, so a row's table index is also its
            // index in info.records.
            for (int i = 0; i < records.length - 1; i++) {
                TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                row.setLayoutManager(new GridAlgorithm(1));
                Label label = new Label(Theme.INSTANCE.selectedTileStyle, records[i].title);
                CellParams labelParams = new CellParams();
                labelParams.horizontalAlign = 0;
                label.setSkin(labelParams);
                row.addChild(label);
                // Each row's tag holds its Record.
                row.setTag(records[i]);
                table.addRow(row);
            }
        }
    }

    @Override
    public final void placeItem(Widget source, int eventType) {
        if (source instanceof TableView) {
            TableView table = (TableView) source;
            // selectedIndex is used directly as a record index, which works because of the row
            // order set in the constructor.
            if (info.records[table.selectedIndex].minValue == 1) {
                owner.getHost().sendPacket(PacketCodec.encodeRequest0x1F06(info.ordinal, 0, table.selectedIndex), false);
            }
            // The dialog closes after any table selection, whether or not a request was sent.
            owner.closeTopScreen();
        }
    }
}
