/*
 * Dialog that lists the player's roles and lets the user create a new role or enter the game with
 * the selected one. The constructor builds one table row per Navigator, tagged with it. It
 * preselects the role whose label equals the token stored in Settings, and falls back to the first
 * role. placeItem opens a CreateRoleScreen on the frame for the create button. For the enter
 * button it encodes the selected role's label, the version text and device info into a request
 * sent through the frame's host.
 */
package com.weldarix.settings.ui;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.render.FrameAnimator;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.settings.Settings;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.device.DeviceInfo;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.c.o.listener.Packet;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;

@SuppressWarnings("SpellCheckingInspection")
public final class RoleListScreen
        extends BaseDialog
        implements PositionCallback {

    /**
     * Controller that receives the create-role screen and provides the host used to send the enter
     * request.
     */
    private GameController frame;

    private TableView roleList;

    private MediaItem createRoleButton;
    private MediaItem enterButton;

    /**
     * roles must not be null because its length is read directly; an empty array leaves the table
     * empty and hides the enter button.
     */
    public RoleListScreen(GameController frame, Navigator[] roles) {
        super("角色列表",
                GameController.getScreenWidth() / 3 << 1,
                GameController.getScreenHeight());
        this.frame = frame;
        setCenter(GameController.getScreenWidth() >> 1,
                GameController.getScreenHeight() >> 1);

        WidgetContainer dialogBody = getBody();
        // Two columns: the table spans both columns and five rows, and the two buttons share the
        // row under it.
        dialogBody.setLayoutManager(new GridAlgorithm(2));

        roleList = new TableView(Theme.INSTANCE.emptyStyle);
        roleList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        CellParams tableViewLayoutParams = new CellParams();
        tableViewLayoutParams.colSpan = 2;
        tableViewLayoutParams.rowSpan = 5;
        tableViewLayoutParams.horizontalAlign = 3;
        tableViewLayoutParams.verticalAlign = 3;
        roleList.setSkin(tableViewLayoutParams);
        roleList.selectionListener = this;
        dialogBody.addChild(roleList);

        createRoleButton = new MediaItem(Theme.INSTANCE.cardStyle, "新建角色");
        createRoleButton.setPlayer(this);
        dialogBody.addChild(createRoleButton);

        enterButton = new MediaItem(Theme.INSTANCE.cardStyle, "进入游戏");
        enterButton.setPlayer(this);
        // With no roles there is no row to select, so the enter button is hidden.
        enterButton.setVisible(roles.length > 0);
        dialogBody.addChild(enterButton);

        // Both buttons take the wider of their two widths so they match.
        int maxWidth = Math.max(createRoleButton.getWidth(), enterButton.getWidth());
        createRoleButton.setWidth(maxWidth);
        enterButton.setWidth(maxWidth);

        Style greenTheme = Theme.INSTANCE.styleWithColor(0x00FF00);
        Style orangeTheme = Theme.INSTANCE.styleWithColor(0xFFBB00);
        Style myStyle = Theme.INSTANCE.styleWithTint(Theme.INSTANCE.smallPadding, 0x00FFFF);

        for (int i = 0; i < roles.length; i++) {
            Navigator item = roles[i];

            TableRow row = new TableRow(Theme.INSTANCE.pairStyleB);
            row.setTag(item);
            // Ten columns per row, filled exactly by the portrait (2), the name and level block
            // (5) and the title (3).
            row.setLayoutManager(new GridAlgorithm(10));
            roleList.addRow(row);

            // The portrait animates the role's sequence, offset by its x and y minus its left and
            // top edges.
            Label portrait = new Label(new Style(new Transform[]{
                    new FrameAnimator(item.getSequence(),
                            item.getX() - item.getLeft(),
                            item.getY() - item.getTop()),
            }, new TextFont[]{Theme.INSTANCE.defaultPadding}), "");
            CellParams roleComponentLayoutParams = new CellParams();
            roleComponentLayoutParams.colSpan = 2;
            portrait.setSkin(roleComponentLayoutParams);
            row.addChild(portrait);

            WidgetContainer roleComponent = new WidgetContainer(Theme.INSTANCE.loadingStyle);
            roleComponent.setLayoutManager(new GridAlgorithm(1));
            CellParams roleComponentCellLayoutParams = new CellParams();
            roleComponentCellLayoutParams.colSpan = 5;
            roleComponentCellLayoutParams.horizontalAlign = 3;
            roleComponentCellLayoutParams.verticalAlign = 3;
            roleComponent.setSkin(roleComponentCellLayoutParams);
            row.addChild(roleComponent);

            Label subitemTextView1 = new Label(greenTheme,
                    item.getLabel());
            CellParams cellParamsL = new CellParams();
            cellParamsL.horizontalAlign = 3;
            cellParamsL.verticalAlign = 3;
            subitemTextView1.setSkin(cellParamsL);
            roleComponent.addChild(subitemTextView1);

            // The level text puts getIcon() into the ${0} placeholder, so 35 becomes "35级".
            Label subitemTextView2 = new Label(orangeTheme,
                    StringReplacer.fillPlaceholders("${0}级", new String[]{Integer.toString(item.getIcon())}));
            // The CellParams object passed to the name label is set again and passed here, so both
            // labels are given the same instance.
            cellParamsL.horizontalAlign = 3;
            cellParamsL.verticalAlign = 3;
            subitemTextView2.setSkin(cellParamsL);
            roleComponent.addChild(subitemTextView2);

            Label titleView = new Label(myStyle,
                    item.title, 3);
            CellParams tvlp = new CellParams();
            tvlp.colSpan = 3;
            titleView.setSkin(tvlp);
            row.addChild(titleView);
        }

        if (roles.length > 0) {
            roleList.setSelectedIndex(0);
            // Selection starts at the first role and moves to the first role whose label equals
            // the stored token; with no match it stays at 0.
            for (int i = 0; i < roles.length; i++) {
                if (roles[i].getLabel().equals(Settings.INSTANCE.getToken())) {
                    roleList.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    @Override
    public final void placeItem(Widget view, int eventType) {
        if (view == createRoleButton) {
            frame.addChild(new CreateRoleScreen(frame));
        } else if (view == enterButton) {
            // Reads back the tag set in the constructor from the selected row; the button is
            // visible only when rows exist.
            Navigator roleData = (Navigator) roleList.getRow(roleList.selectedIndex).getTag();

            // 将角色名、版本号和设备信息发送给服务器：
            Packet data = PacketCodec.encodeRequest0x12(
                    roleData.getLabel(),
                    "6.0.0",
                    DeviceInfo.getDeviceInfo());
            // The request carries the role label, the fixed version text "6.0.0" that the main
            // menu also displays, and the device info.
            frame.getHost().sendPacket(data, true);
        }
    }
}
