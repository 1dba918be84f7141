/*
 * Lets the player move cached records between a candidate table and a pinned table, then submit
 * the pinned ids. The shared state is each record's pinned flag in the session cache.
 * refreshSelected lists the pinned records, and refreshCandidates lists the rest, optionally
 * narrowed by the filter dialog's level and type choices. placeItem receives clicks and selections
 * from the buttons, both tables and the filter dialog. It flips pinned flags, toggles button
 * visibility and rebuilds the affected table. The constructor only builds the layout, so
 * refreshAll must run before either table shows any rows.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.cache.Record;
import com.weldarix.cache.SessionState;
import com.weldarix.c.game.GameState;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.settings.ui.FilterDialog;
import com.weldarix.shop.ui.RoleBadge;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingIcon;

import java.util.Vector;

public final class FormationWindow extends BaseDialog implements PositionCallback {

    /** 等级段标签 */
    private static final String[] levelLabels = {"≥80", "≥70", "≥60", "≥50", "≥40"};

    /** 等级段阈值 */
    private static final int[] thresholds = {80, 70, 60, 50, 40};
    /**
     * Controller that hosts child screens, handles the close action and supplies the host used to
     * send requests.
     */
    private GameController owner;
    /**
     * Left table of unpinned candidate records; its header is a fixed 候补 label.
     */
    private Table teamList;
    private MediaItem addButton;
    private MediaItem removeButton;
    private MediaItem removeAllButton;
    private MediaItem viewButton;
    /**
     * Right table of pinned records; left package-visible so FormationTitleSource can count its
     * rows for the header text.
     */
    Table reserveList;
    private MediaItem filterButton;
    private MediaItem confirmButton;
    /**
     * The same instance is shown on every filter press, so refreshCandidates always reads whatever
     * indices it currently holds.
     */
    private FilterDialog filterPanel;
    /**
     * The primary button reuses the previous widget's title as its label, falling back to "返回" when
     * that widget is null or its title is empty.
     */
    public FormationWindow(GameController app) {
        super("参战席位", GameController.getScreenWidth(), GameController.getScreenHeight());
        owner = app;
        Widget2 prev = app.getTopWidget();
        if (null != prev && !"".equals(prev.getTitle())) {
            addPrimaryButton(prev.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("关闭", this);
        WidgetContainer body = getBody();
        // Five-column grid: both tables and the filter and confirm buttons each span two columns,
        // leaving one unspanned cell between them on each row for the action column and the
        // loading label.
        body.setLayoutManager(new GridAlgorithm(5));
        teamList = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle,
                Theme.INSTANCE.firstStyle);
        teamList.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        WidgetContainer tableHeader = teamList.header;
        tableHeader.setLayoutManager(new LinearAlgorithm(1));
        Label header = new Label(Theme.INSTANCE.tagPlainStyle, "候补");
        tableHeader.addChild(header);
        // Selections in this table reach placeItem as sender == teamList, which is what reveals
        // the add and view buttons.
        teamList.listener = this;
        CellParams par = new CellParams();
        par.colSpan = 2;
        par.rowSpan = 5;
        par.horizontalAlign = 3;
        par.verticalAlign = 3;
        teamList.setSkin(par);
        body.addChild(teamList);
        WidgetContainer actionButtons = new WidgetContainer(Theme.INSTANCE.badgeStyle);
        par = new CellParams();
        par.rowSpan = 5;
        par.horizontalAlign = 3;
        par.verticalAlign = 3;
        actionButtons.setSkin(par);
        body.addChild(actionButtons);
        actionButtons.setLayoutManager(new LinearAlgorithm(1));
        // The move buttons start hidden and are shown only by placeItem or the refresh methods
        // once a selection or a non-empty reserve list makes them usable.
        addButton = new MediaItem(Theme.INSTANCE.cardStyle, ">>");
        addButton.setPlayer(this);
        addButton.setVisible(false);
        actionButtons.addChild(addButton);
        removeButton = new MediaItem(Theme.INSTANCE.cardStyle, "<<");
        removeButton.setPlayer(this);
        removeButton.setVisible(false);
        actionButtons.addChild(removeButton);
        removeAllButton = new MediaItem(Theme.INSTANCE.cardStyle, "<<<");
        removeAllButton.setPlayer(this);
        removeAllButton.setVisible(false);
        actionButtons.addChild(removeAllButton);
        Label loading = new Label(Theme.INSTANCE.loadingStyle, "");
        actionButtons.addChild(loading);
        viewButton = new MediaItem(Theme.INSTANCE.cardStyle, "查看");
        viewButton.setPlayer(this);
        // View is hidden until a row in either table is selected.
        viewButton.setVisible(false);
        actionButtons.addChild(viewButton);
        reserveList = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle,
                Theme.INSTANCE.firstStyle);
        reserveList.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        reserveList.listener = this;
        par = new CellParams();
        par.colSpan = 2;
        par.rowSpan = 5;
        par.horizontalAlign = 3;
        par.verticalAlign = 3;
        reserveList.setSkin(par);
        body.addChild(reserveList);
        tableHeader = reserveList.header;
        // The reserve header uses a one-column grid so the alignment set on its title cell
        // applies, unlike the candidate header's linear layout.
        tableHeader.setLayoutManager(new GridAlgorithm(1));
        // Text comes from FormationTitleSource, so the shown count follows reserveList's row count
        // without being set anywhere in this class.
        RefreshingIcon reserveHeader = new RefreshingIcon(Theme.INSTANCE.tagPlainStyle,
                new FormationTitleSource(this), 3);
        par = new CellParams();
        par.horizontalAlign = 3;
        reserveHeader.setSkin(par);
        tableHeader.addChild(reserveHeader);
        filterButton = new MediaItem(Theme.INSTANCE.cardStyle, "筛选");
        filterButton.setPlayer(this);
        par = new CellParams();
        par.colSpan = 2;
        filterButton.setSkin(par);
        body.addChild(filterButton);
        loading = new Label(Theme.INSTANCE.loadingStyle, "");
        body.addChild(loading);
        confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        confirmButton.setPlayer(this);
        par = new CellParams();
        par.colSpan = 2;
        confirmButton.setSkin(par);
        body.addChild(confirmButton);
        // Two filter groups: level uses levelLabels, whose indices line up with thresholds, and
        // type uses TooltipText.soulTypes; the dialog reports back as sender == filterPanel.
        filterPanel = new FilterDialog(app,
                new String[] { "等级", "职业" },
                new String[][] { levelLabels, TooltipText.soulTypes }, this);
    }
    /**
     * Rebuilds reserveList from scratch with every pinned record in cache order, one RoleBadge per
     * row tagged with its Record, which placeItem later casts back.
     */
    private void refreshSelected() {
        TableView table = reserveList.body;
        table.clearRows();
        Vector cache = SessionState.INSTANCE.getRecords().getItems();
        for (int i = 0; i < cache.size(); i++) {
            Record c = (Record) cache.elementAt(i);
            if (c.isPinned()) {
                TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                row.setLayoutManager(new GridAlgorithm(1));
                row.setTag(c);
                table.addRow(row);
                RoleBadge badge = new RoleBadge(c);
                CellParams cell = new CellParams();
                cell.horizontalAlign = 0;
                badge.setSkin(cell);
                row.addChild(badge);
            }
        }
        // Remove-all is usable only with at least one pinned row; remove stays hidden until a
        // reserve row is selected again.
        removeAllButton.setVisible(table.children.size() > 0);
        removeButton.setVisible(false);
    }

    /** 刷新候补列表 */
    private void refreshCandidates() {
        TableView table = teamList.body;
        table.clearRows();
        Vector cache = SessionState.INSTANCE.getRecords().getItems();
        // With a filter active, filters[0] is an index into thresholds and filters[1] a type
        // compared with getType, and -1 in either slot lifts that restriction. Example: filters
        // {2, -1} keeps unpinned records of any type with rank at least 60.
        if (filterPanel.hasSelection()) {
            int[] filters = filterPanel.getSelectedIndices();
            // 过滤模式
            for (int i = 0; i < cache.size(); i++) {
                Record c = (Record) cache.elementAt(i);
                if (c.isPinned()) {
                    continue;
                }
                if (filters[1] != -1 && c.getType() != filters[1]) {
                    continue;
                }
                if (filters[0] != -1) {
                    // The comparison is inclusive, so a rank exactly equal to the threshold
                    // passes.
                    if (c.getRank() < thresholds[filters[0]]) {
                        continue;
                    }
                }
                TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                row.setLayoutManager(new GridAlgorithm(1));
                row.setTag(c);
                table.addRow(row);
                RoleBadge badge = new RoleBadge(c);
                CellParams rowParams = new CellParams();
                rowParams.horizontalAlign = 0;
                badge.setSkin(rowParams);
                row.addChild(badge);
            }
        } else {
            // Unfiltered branch: every unpinned record in cache order, built the same way as the
            // filtered rows.
            for (int i = 0; i < cache.size(); i++) {
                Record c = (Record) cache.elementAt(i);
                if (c.isPinned()) {
                    continue;
                }
                TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                row.setLayoutManager(new GridAlgorithm(1));
                row.setTag(c);
                table.addRow(row);
                RoleBadge badge = new RoleBadge(c);
                CellParams rowParams = new CellParams();
                rowParams.horizontalAlign = 0;
                badge.setSkin(rowParams);
                row.addChild(badge);
            }
        }
        // Add hides because the rebuilt table has no candidate selection; view copies remove's
        // visibility, so it stays shown only while a reserve row is still selected.
        addButton.setVisible(false);
        viewButton.setVisible(removeButton.visible);
    }
    /**
     * The reserve table is rebuilt first, so refreshCandidates sees removeButton already hidden by
     * refreshSelected and therefore hides view too.
     */
    public final void refreshAll() {
        refreshSelected();
        refreshCandidates();
    }
    @Override
    public final void placeItem(Widget sender, int eventType) {
        // Primary only closes this dialog; secondary hands the close action to the controller's
        // onExit.
        if (sender == primaryButton) {
            dismiss();
        } else if (sender == secondaryButton) {
            owner.onExit();
        } else if (sender == confirmButton) {
            // Dismisses first, then collects the Record id of each reserve row in row order into
            // one request. If the reserve table is empty, a zero-length id array is sent.
            dismiss();
            TableView table = reserveList.body;
            int[] ids = new int[table.children.size()];
            for (int i = 0; i < ids.length; i++) {
                Record c = (Record) table.getRow(i).getTag();
                ids[i] = c.getId();
            }
            owner.getHost().sendPacket(PacketCodec.encodeRequest0x12FF02(ids), true);
        } else if (sender == addButton) {
            // Add is visible only after a candidate selection, so selectedIndex names a row here.
            // Only that row is removed instead of rebuilding teamList, and reserveList is rebuilt
            // so the new record takes its cache-order position.
            TableView table = teamList.body;
            Record selected = (Record) table.getRow(table.selectedIndex).getTag();
            selected.setPinned(true);
            table.removeRow(table.selectedIndex);
            addButton.setVisible(false);
            viewButton.setVisible(false);
            refreshSelected();
        } else if (sender == removeButton) {
            // Mirror of add: unpins the selected reserve record, drops its row and rebuilds the
            // candidates so it reappears there if the current filter admits it.
            TableView table = reserveList.body;
            Record selected = (Record) table.getRow(table.selectedIndex).getTag();
            selected.setPinned(false);
            table.removeRow(table.selectedIndex);
            // Remove-all stays visible only while pinned rows remain after this removal.
            removeAllButton.setVisible(table.children.size() > 0);
            removeButton.setVisible(false);
            viewButton.setVisible(false);
            refreshCandidates();
        } else if (sender == removeAllButton) {
            // Every reserve record is unpinned before the rows are cleared, so the following
            // refreshCandidates can list them all again under the active filter.
            TableView table = reserveList.body;
            for (int i = 0; i < table.children.size(); i++) {
                Record c = (Record) table.getRow(i).getTag();
                c.setPinned(false);
            }
            table.clearRows();
            removeAllButton.setVisible(false);
            removeButton.setVisible(false);
            viewButton.setVisible(false);
            refreshCandidates();
        } else if (sender == viewButton) {
            // A candidate selection takes precedence; if teamList has none (-1), the reserve
            // selection is used. Selecting a row in either table sets the other table's index to
            // -1.
            TableView table = teamList.body;
            if (table.selectedIndex == -1) {
                table = reserveList.body;
            }
            Record selected = (Record) table.getRow(table.selectedIndex).getTag();
            // The player's own record opens the local CharacterScreen; any other id is sent to the
            // host as a request.
            if (selected.getId() == GameState.INSTANCE.getPlayer().getEntityId()) {
                owner.addChild(new CharacterScreen(owner));
            } else {
                owner.getHost().sendPacket(PacketCodec.encodeIntRequest(selected.getId()), true);
            }
        } else if (sender == filterButton) {
            owner.addChild(filterPanel);
        } else if (sender == filterPanel) {
            // The filter button's label becomes * while any filter value is selected.
            filterButton.setText(filterPanel.hasSelection() ? "*" : "筛选");
            refreshCandidates();
        } else if (sender == teamList) {
            // The reserve list is capped at 20, matching the header's /20. At 20 pinned rows add
            // stays hidden, but a candidate can still be viewed.
            boolean hide = reserveList.body.children.size() == 20;
            addButton.setVisible(!hide);
            removeButton.setVisible(false);
            viewButton.setVisible(true);
            reserveList.body.setSelectedIndex(-1);
        } else if (sender == reserveList) {
            addButton.setVisible(false);
            removeButton.setVisible(true);
            viewButton.setVisible(true);
            teamList.body.setSelectedIndex(-1);
        }
    }
}
