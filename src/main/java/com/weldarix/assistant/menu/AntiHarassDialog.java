/*
 * Builds a settings dialog on a six-column grid with three sections: a team-request mode chosen
 * through a three-way radio group, a trade and a cut checkbox side by side, and a
 * surrounding-players checkbox. Each control is seeded from Settings.INSTANCE when it is built and
 * reports changes to placeItem. placeItem writes the new value back into Settings and sends a
 * packet to the host. The surround checkbox sends its own byte/int request and does not call
 * saveSettings; every other change sends one combined flag request and then saves the settings.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.settings.Settings;
import com.weldarix.game.queue.RecordRing;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.CheckBox;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.RadioGroup;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

/**
 * Anti-spam / anti-harassment settings dialog.
 */
public final class AntiHarassDialog extends BaseDialog implements PositionCallback {

    /**
     * Controller whose host receives every packet that placeItem sends.
     */
    private GameController game;
    /**
     * Maps the three team-request checkboxes to Byte values 0, 1 and 2; placeItem reads the
     * checked value back when an event comes from neither PlayerItem nor the surround box.
     */
    private RadioGroup modeGroup;
    private PlayerItem allowTradeCheck;
    private PlayerItem allowCutCheck;
    private PlayerItem surroundPlayersCheck;

    public AntiHarassDialog(GameController game) {
        // The dialog is three fifths of the screen wide and full height; for example, an
        // 800-pixel-wide screen gives a 480-pixel dialog.
        super("防扰设置", (GameController.getScreenWidth() * 3) / 5, GameController.getScreenHeight());
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.game = game;

        WidgetContainer body = getBody();
        // Six columns, so colSpan 6 fills a row, 3 fills half a row and 2 fills a third; the three
        // mode boxes share one row and the trade/cut items share another.
        body.setLayoutManager(new GridAlgorithm(6));

        Label teamHeader = new Label(Theme.INSTANCE.tagPlainStyle, "组队请求");
        CellParams teamHeaderParams = new CellParams();
        teamHeaderParams.colSpan = 6;
        teamHeaderParams.horizontalAlign = 3;
        teamHeader.setSkin(teamHeaderParams);
        body.addChild(teamHeader);

        CheckBox confirmCheck = new CheckBox(Theme.INSTANCE.rowStyle, "提示确认");
        CellParams confirmCheckParams = new CellParams();
        confirmCheckParams.colSpan = 2;
        confirmCheckParams.horizontalAlign = 3;
        confirmCheck.setSkin(confirmCheckParams);
        body.addChild(confirmCheck);

        CheckBox autoAcceptCheck = new CheckBox(Theme.INSTANCE.rowStyle, "自动接受");
        CellParams autoAcceptParams = new CellParams();
        autoAcceptParams.colSpan = 2;
        autoAcceptParams.horizontalAlign = 3;
        autoAcceptCheck.setSkin(autoAcceptParams);
        body.addChild(autoAcceptCheck);

        CheckBox rejectAllCheck = new CheckBox(Theme.INSTANCE.rowStyle, "全部拒绝");
        CellParams rejectAllParams = new CellParams();
        rejectAllParams.colSpan = 2;
        rejectAllParams.horizontalAlign = 3;
        rejectAllCheck.setSkin(rejectAllParams);
        body.addChild(rejectAllCheck);

        modeGroup = new RadioGroup();
        // These Byte values are what placeItem casts back and stores as the level, so their order
        // must match the item order.
        modeGroup.addItem(confirmCheck, new Byte((byte) 0));
        modeGroup.addItem(autoAcceptCheck, new Byte((byte) 1));
        modeGroup.addItem(rejectAllCheck, new Byte((byte) 2));
        // The saved level is used as an item index, which lines up with the Byte values only
        // because the items were added as 0, 1, 2 in that order.
        modeGroup.selectIndex(Settings.INSTANCE.getLevel());
        // Group events come to this dialog; in placeItem the group is the source matched by
        // neither PlayerItem, so it reaches the branch that reads getCheckedValue.
        modeGroup.listener = this;

        // An empty label spanning all six columns acts as a blank row between sections.
        Label spacer1 = new Label(Theme.INSTANCE.loadingStyle, "");
        CellParams spacer1Params = new CellParams();
        spacer1Params.colSpan = 6;
        spacer1.setSkin(spacer1Params);
        body.addChild(spacer1);

        Label tradeHeader = new Label(Theme.INSTANCE.tagPlainStyle, "交易请求");
        CellParams tradeHeaderParams = new CellParams();
        tradeHeaderParams.colSpan = 3;
        tradeHeaderParams.horizontalAlign = 3;
        tradeHeader.setSkin(tradeHeaderParams);
        body.addChild(tradeHeader);

        Label cutHeader = new Label(Theme.INSTANCE.tagPlainStyle, "切磋请求");
        CellParams cutHeaderParams = new CellParams();
        cutHeaderParams.colSpan = 3;
        cutHeaderParams.horizontalAlign = 3;
        cutHeader.setSkin(cutHeaderParams);
        body.addChild(cutHeader);

        // Seeded from isVibrate and written back through setVibrate in placeItem, so the box and
        // that setting must stay paired.
        allowTradeCheck = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "全部拒绝");
        allowTradeCheck.setChecked(Settings.INSTANCE.isVibrate());
        // Registers the dialog so clicks on this item reach placeItem.
        allowTradeCheck.setPlayer(this);
        CellParams allowTradeParams = new CellParams();
        allowTradeParams.colSpan = 3;
        allowTradeParams.horizontalAlign = 3;
        allowTradeCheck.setSkin(allowTradeParams);
        body.addChild(allowTradeCheck);

        allowCutCheck = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "全部拒绝");
        // Paired with the sound setting: seeded from isSound here and written with setSound in
        // placeItem.
        allowCutCheck.setChecked(Settings.INSTANCE.isSound());
        allowCutCheck.setPlayer(this);
        CellParams allowCutParams = new CellParams();
        allowCutParams.colSpan = 3;
        allowCutParams.horizontalAlign = 3;
        allowCutCheck.setSkin(allowCutParams);
        body.addChild(allowCutCheck);

        Label spacer2 = new Label(Theme.INSTANCE.loadingStyle, "");
        CellParams spacer2Params = new CellParams();
        spacer2Params.colSpan = 6;
        spacer2.setSkin(spacer2Params);
        body.addChild(spacer2);

        Label surroundHeader = new Label(Theme.INSTANCE.tagPlainStyle, "周围玩家");
        CellParams surroundHeaderParams = new CellParams();
        surroundHeaderParams.colSpan = 6;
        surroundHeaderParams.horizontalAlign = 3;
        surroundHeader.setSkin(surroundHeaderParams);
        body.addChild(surroundHeader);

        surroundPlayersCheck = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "屏蔽周围玩家");
        // Paired with the locked setting, which placeItem updates and sends on its own.
        surroundPlayersCheck.setChecked(Settings.INSTANCE.isLocked());
        surroundPlayersCheck.setPlayer(this);
        CellParams surroundPlayersParams = new CellParams();
        surroundPlayersParams.colSpan = 6;
        surroundPlayersParams.horizontalAlign = 3;
        surroundPlayersCheck.setSkin(surroundPlayersParams);
        body.addChild(surroundPlayersCheck);

        Label spacer3 = new Label(Theme.INSTANCE.loadingStyle, "");
        // Added without CellParams, so it takes whatever default cell the grid layout gives.
        body.addChild(spacer3);
    }

    /**
     * Identifies the changed control by reference. It stores that control's value in Settings and
     * sends the matching request, with only the non-surround path saving settings afterwards.
     */
    @Override
    public final void placeItem(Widget source, int eventType) {
        if (source == surroundPlayersCheck) {
            // The locked flag is sent as byte 1 or 0 together with RecordRing's flags, and it is
            // not persisted by saveSettings here.
            Settings.INSTANCE.setLocked(surroundPlayersCheck.isChecked());
            game.getHost().sendPacket(
                PacketCodec.encodeByteIntRequest(
                    Settings.INSTANCE.isLocked() ? (byte) 1 : (byte) 0, RecordRing.INSTANCE.getFlags()),
                false);
        } else {
            // Each of these branches changes one setting; all three then fall through to the
            // shared send, so the server always gets the full current state.
            if (source == allowTradeCheck) {
                Settings.INSTANCE.setVibrate(allowTradeCheck.isChecked());
            } else if (source == allowCutCheck) {
                Settings.INSTANCE.setSound(allowCutCheck.isChecked());
            } else {
                // The cast relies on every group item having been added with a Byte value.
                Byte mode = (Byte) modeGroup.getCheckedValue();
                Settings.INSTANCE.setLevel(mode.byteValue());
            }
            // Sends the level, vibrate as byte 1 or 0, and sound together, so this request also
            // carries the values that did not just change.
            game.getHost().sendPacket(
                PacketCodec.encodeFlagRequest(
                    Settings.INSTANCE.getLevel(),
                    Settings.INSTANCE.isVibrate() ? (byte) 1 : (byte) 0,
                    Settings.INSTANCE.isSound()),
                false);
            // Settings are saved only after the packet has been handed to the host.
            Settings.INSTANCE.saveSettings();
        }
    }
}
