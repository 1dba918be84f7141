/*
 * Shows a centered, single-column list of strings to pick from and reports each pick to an outside
 * listener. Callers add entries with addItem, set listener, then call showIn, which sizes the
 * panel and attaches it to the controller. Selecting a row makes the table call placeItem, which
 * forwards the event with this panel as the source. The listener then reads the picked string
 * through getSelected.
 */
package com.weldarix.settings.ui;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.position.PositionCallback;

@SuppressWarnings("SpellCheckingInspection")
public class ListSelectPanel
        extends Widget2
        implements PositionCallback {

    /**
     * Receives each selection as placeItem(this panel, 1); while it is null, selections are
     * dropped.
     */
    public PositionCallback listener;

    public TableView list;

    public ListSelectPanel() {
        // Width is a third of the screen; the height of 0 is replaced in layoutChildren.
        super(Theme.INSTANCE.loadingStyle, GameController.getScreenWidth() / 3, 0);

        this.setLayoutManager(new LinearAlgorithm(0));

        list = new TableView(Theme.INSTANCE.emptyStyle);
        list.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        // Routing the table's selection events here lets the panel send them on under its own
        // identity.
        list.selectionListener = this;
        addChild(list);
    }

    public final String getSelected() {
        // Returns the tag set by addItem, which is the row's title text; the table must hold at
        // least one row.
        return (String) list.getRow(list.selectedIndex).getTag();
    }

    @Override
    public final void placeItem(Widget view, int eventType) {
        if (view == list) {
            if (listener != null) {
                listener.placeItem(this, 1);
            }
        }
    }

    public final void showIn(GameController root) {
        // Layout runs before attaching, so the panel is added at its final size and centered
        // position.
        layoutChildren();

        root.addChild(this);
    }

    public final void addItem(String title) {
        TableRow tableRow = new TableRow(Theme.INSTANCE.pairStyle);
        tableRow.setTag(title);
        tableRow.setLayoutManager(new GridAlgorithm(1));

        Label titleView = new Label(Theme.INSTANCE.selectedTileStyle,
                title, 3);
        CellParams cp = new CellParams();
        cp.horizontalAlign = 3;
        titleView.setSkin(cp);
        tableRow.addChild(titleView);

        list.addRow(tableRow);
    }

    @Override
    public final void layoutChildren() {
        // Starts from the full screen height so the table first lays out with all the room
        // available; the steps below then shrink the table and the panel to fit.
        setHeight(GameController.getScreenHeight());

        super.layoutChildren();

        // 试着进行一次测量：
        int measuredHeight = list.contentSize.height +
                list.getPadding(1) +
                list.getPadding(3);
        // 如果内容较少，就根据内容的高度缩小一点：
        if (measuredHeight < getInnerHeight()) {
            // This only shrinks the table: a list taller than the inner area keeps the size layout
            // gave it. For example, 200 pixels of rows plus paddings of 10 and 10 give 220, which
            // replaces the table height when the inner height is larger.
            list.setHeight(measuredHeight);
        }
        setContentSize(list.getWidth(), list.getHeight());

        // 从这里开始，开始计算面板矩形：
        measuredHeight = list.getHeight() +
                getPadding(1) +
                getPadding(3);
        // The panel likewise shrinks to the table height plus its own paddings, such as 220 + 8 +
        // 8 = 236 on a 480-pixel screen, and is never made taller.
        if (getHeight() > measuredHeight) {
            setHeight(measuredHeight);
        }
        // Re-centering is needed because the height may have changed.
        setCenter(GameController.getScreenWidth() >> 1,
                GameController.getScreenHeight() >> 1);
    }
}
