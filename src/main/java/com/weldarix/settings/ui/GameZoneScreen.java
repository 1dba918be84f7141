/*
 * Builds a dialog that lists the game zones from Settings.getPeople() and connects to the chosen
 * one. The constructor fills a one-column table with one row per Person. Each row is tagged with
 * its Person and shows the zone name and a state label. The zone whose number equals Settings'
 * selected index is labelled as recommended instead. When the connect button fires, placeItem
 * reads the Person from the selected row; states 2 and 3 only show a ConfirmDialog, and any other
 * state posts the zone's host, port and number to the frame's host, saves the zone in Settings and
 * sends a login packet.
 */
package com.weldarix.settings.ui;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.c.settings.KeyValue;
import com.weldarix.c.settings.Person;
import com.weldarix.c.settings.Settings;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.device.DeviceInfo;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.c.o.listener.Packet;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;

/**
 * 游戏区选择
 */
@SuppressWarnings("SpellCheckingInspection")
public final class GameZoneScreen
        extends BaseDialog
        implements PositionCallback {

    /**
     * Controller the dialog is shown on; placeItem adds its message dialogs to it and reaches its
     * host to connect and send packets.
     */
    private GameController frame;

    /**
     * Holds one row per zone, each row's tag holding its Person; the selected row decides which
     * zone placeItem connects to.
     */
    private TableView zoneList;

    /**
     * Starts the connection for the selected zone; it is hidden when there are no zones, so there
     * is no row to read.
     */
    private MediaItem connectButton;

    public GameZoneScreen(GameController frame) {
        // Width is two thirds of the screen because / binds before <<: a 960-pixel screen gives
        // 960 / 3 = 320, shifted left to 640. Height is the full screen.
        super("游戏区",
                GameController.getScreenWidth() / 3 << 1,
                GameController.getScreenHeight());
        this.frame = frame;
        setCenter(GameController.getScreenWidth() >> 1,
                GameController.getScreenHeight() >> 1);

        WidgetContainer dialogBody = getBody();
        // A single column stacks the zone table above the connect button.
        dialogBody.setLayoutManager(new GridAlgorithm(1));

        zoneList = new TableView(Theme.INSTANCE.emptyStyle);
        zoneList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        CellParams tableViewLayoutParams = new CellParams();
        // The table takes five grid rows, which leaves the button a row beneath it.
        tableViewLayoutParams.rowSpan = 5;
        tableViewLayoutParams.horizontalAlign = 3;
        tableViewLayoutParams.verticalAlign = 3;
        zoneList.setSkin(tableViewLayoutParams);
        dialogBody.addChild(zoneList);

        Person[] persons = Settings.INSTANCE.getPeople();
        // A null result and a zero-length result both count as no zones: no rows are added,
        // nothing is selected and the connect button stays hidden.
        boolean nonEmpty = persons != null && persons.length > 0;

        if (nonEmpty) {
            // 设置可选中式样：
            final String[] stateTitle = new String[]{"畅通", "拥挤", "爆满", "维护", "推荐"};
            Style nameStyle = Theme.INSTANCE.styleWithTint(Theme.INSTANCE.tightPadding, 0x00FF00FF);
            // Lined up by index with stateTitle, so entry k styles title k; index 4 is kept for
            // the recommended zone.
            Style[] stateStyle = new Style[]{
                    Theme.INSTANCE.styleWithColor(0x00FF00),
                    Theme.INSTANCE.styleWithColor(0xFFBB00),
                    Theme.INSTANCE.styleWithColor(0xFF0000),
                    Theme.INSTANCE.styleWithColor(0xCCCCCC),
                    Theme.INSTANCE.styleWithColor(0xFFD700)};

            for (int i = 0; i < persons.length; i++) {
                TableRow zoneItem = new TableRow(Theme.INSTANCE.pairStyleB);
                // The Person is stored on the row so placeItem can recover it from the selected
                // row without keeping a separate list.
                zoneItem.setTag(persons[i]);
                // Three grid columns: the name spans two and the state label takes the third.
                zoneItem.setLayoutManager(new GridAlgorithm(3));
                zoneList.addRow(zoneItem);

                Label nameView = new Label(nameStyle, persons[i].name);
                CellParams cp3 = new CellParams();
                cp3.colSpan = 2;
                nameView.setSkin(cp3);
                zoneItem.addChild(nameView);

                Label stateView;
                // The recommended label takes priority, so this zone always shows index 4 whatever
                // its own state is.
                if (persons[i].number == Settings.INSTANCE.getSelectedIndex()) {
                    stateView = new Label(stateStyle[4], stateTitle[4]);
                } else {
                    // state is used directly as the index into both five-entry arrays, so it must
                    // lie in 0 to 4; for example, state 1 pairs stateStyle[1] with stateTitle[1].
                    stateView = new Label(stateStyle[persons[i].state],
                            stateTitle[persons[i].state]);
                }
                zoneItem.addChild(stateView);
            }
            // The first zone starts selected so placeItem has a row to read even if the user never
            // moves the selection.
            zoneList.setSelectedIndex(0);
        }

        connectButton = new MediaItem(Theme.INSTANCE.cardStyle, "连接服务器");
        connectButton.setPlayer(this);
        connectButton.setVisible(nonEmpty);
        dialogBody.addChild(connectButton);
    }

    @Override
    public final void placeItem(Widget view, int eventType) {
        // Only the connect button is handled; events from any other widget are ignored.
        if (view == connectButton) {
            Person selectedPerson = (Person) zoneList.getRow(zoneList.selectedIndex).getTag();
            if (selectedPerson != null) {
                // States 2 and 3 match the full and maintenance titles and only show a message
                // with the zone name filled into ${0}; every other state connects.
                switch (selectedPerson.state) {
                    case 2:
                        frame.addChild(new ConfirmDialog(frame, StringReplacer
                                .fillPlaceholders("游戏区“${0}”爆满，无法进入", new String[]{selectedPerson.name})));
                        break;
                    case 3:
                        frame.addChild(new ConfirmDialog(frame, StringReplacer
                                .fillPlaceholders("游戏区“${0}”维护中，无法进入", new String[]{selectedPerson.name})));
                        break;
                    default:
                        String address = selectedPerson.address;
                        int index = address.indexOf(':');
                        frame.getHost().postNotice(address.substring(0,
                                        index),
                                ByteUtils.parseIntOrZero(address
                                        .substring(index + 1)),
                                selectedPerson.number);

                        // The last stored entry is read before the selection is saved, and its key
                        // and value become the first two strings of the request.
                        KeyValue lastUserMapItem = Settings.INSTANCE.getLastEntry();
                        // The chosen Person is written to Settings before the request goes out.
                        Settings.INSTANCE.setSelectedPerson(selectedPerson);

                        // 将账号信息和设备信息发送给服务器：
                        Packet data = PacketCodec.encodeFourStringRequest(
                                lastUserMapItem.key,
                                lastUserMapItem.value,
                                DeviceInfo.getDeviceInfo(),
                                System.getProperty("os.arch"));
                        frame.getHost().sendPacket(data, true);
                        break;
                }
            }
        }
    }
}
