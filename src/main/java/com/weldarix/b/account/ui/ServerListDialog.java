/*
 * A popup listing the saved Settings entries by key, one table row per entry, opened from
 * LoginDialog's account field. Selecting a row copies that entry's key and value into
 * LoginDialog's account and password fields and dismisses the popup. Each row is a ServerListItem,
 * which can also delete its entry. layoutChildren first lets the popup take the full screen
 * height, then shrinks the table and the popup to the content and centres the popup on the screen.
 */
package com.weldarix.b.account.ui;

import com.weldarix.c.settings.KeyValue;
import com.weldarix.c.settings.Settings;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.layout.drawable.TripleIconDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;

final class ServerListDialog extends Widget2 implements PositionCallback {

    /**
     * Kept so that both the selection handler and ServerListItem can reach the login fields.
     */
    final LoginDialog loginDialog;
    /**
     * Package-private because ServerListItem searches this table for its own row index.
     */
    TableView serverTable;

    private ServerListDialog(LoginDialog loginDialog) {
        // Starts one third of the screen wide and zero high; layoutChildren sets the real height.
        super(Theme.INSTANCE.loadingStyle, GameController.getScreenWidth() / 3, 0);
        this.loginDialog = loginDialog;
        setLayoutManager(new LinearAlgorithm(0));
        this.serverTable = new TableView(Theme.INSTANCE.emptyStyle);
        this.serverTable.selectionListener = this;
        addChild(this.serverTable);
        // One Style is built here and shared by all rows.
        Style rowStyle = new Style(new Transform[]{new TripleIconDrawable(
                ImageCache.INSTANCE.getJet(295, true),
                ImageCache.INSTANCE.getJet(104, true),
                ImageCache.INSTANCE.getJet(307, true), false)},
                new TextFont[0]);
        Style textStyle = Theme.INSTANCE.styleWithTint(Theme.INSTANCE.tightPadding, 65280);
        KeyValue[] entries = Settings.INSTANCE.getEntries();
        for (int i = 0; i < entries.length; i++) {
            TableRow row = new ServerListItem(this, rowStyle);
            row.setLayoutManager(new LinearAlgorithm(0));
            row.addChild(new Label(textStyle, entries[i].key));
            // The KeyValue is stored as the row tag and read back on selection, so each row stays
            // tied to its entry even after other rows are removed.
            row.setTag(entries[i]);
            this.serverTable.addRow(row);
        }
        layoutChildren();
    }

    ServerListDialog(LoginDialog loginDialog, byte marker) {
        // The byte argument is ignored, and construction goes to the private constructor.
        this(loginDialog);
    }

    @Override
    public final void placeItem(Widget sender, int key) {
        if (sender == this.serverTable) {
            // Casts the selected row's tag back to the KeyValue stored in the constructor.
            KeyValue kv = (KeyValue) this.serverTable.getRow(this.serverTable.selectedIndex).getTag();
            this.loginDialog.accountField.setText(kv.key);
            this.loginDialog.passwordField.setText(kv.value);
            dismiss();
        }
    }

    @Override
    public final void layoutChildren() {
        // The full screen height is set before the base layout so the table is laid out in the
        // largest space first.
        setHeight(GameController.getScreenHeight());
        super.layoutChildren();
        // Shrink the table and the popup to fit their content
        int height = this.serverTable.contentSize.height + this.serverTable.getPadding(1) + this.serverTable.getPadding(3);
        if (height < getInnerHeight()) {
            this.serverTable.setHeight(height);
        }
        setContentSize(this.serverTable.getWidth(), this.serverTable.getHeight());
        // The popup only ever shrinks here, to the table height plus its own paddings 1 and 3.
        int h = this.serverTable.getHeight() + getPadding(1) + getPadding(3);
        if (getHeight() > h) {
            setHeight(h);
        }
        // Centring comes last, after the final height is set.
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
    }
}
