/*
 * A row of the saved-entry popup that turns a tap in its right padding into deleting that entry.
 * It finds its own index in the table, removes the entry from Settings and saves, then removes the
 * row. It closes the popup when no rows remain and clears LoginDialog's account and password
 * fields.
 */
package com.weldarix.b.account.ui;

import com.weldarix.c.settings.Settings;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TableRow;

final class ServerListItem extends TableRow {

    final ServerListDialog serverList;

    public ServerListItem(ServerListDialog serverList, Style style) {
        super(style);
        this.serverList = serverList;
    }

    @Override
    public final boolean hitTest(int x, int y) {
        // A tap in the right padding removes this saved account
        if (x > getWidth() - getPadding(2)) {
            // Row index matches the Settings entry index because rows were added one per entry in
            // the same order, and each deletion removes the same index from both.
            for (int i = 0; i < this.serverList.serverTable.children.size(); i++) {
                if (this == this.serverList.serverTable.getRow(i)) {
                    Settings.INSTANCE.removeEntry(i);
                    Settings.INSTANCE.saveEntries();
                    this.serverList.serverTable.removeRow(i);
                    if (this.serverList.serverTable.children.size() == 0) {
                        this.serverList.dismiss();
                    }
                    // Both fields are cleared even if they held a different entry than the one
                    // removed.
                    this.serverList.loginDialog.accountField.setText("");
                    this.serverList.loginDialog.passwordField.setText("");
                    return true;
                }
            }
        }
        // Taps outside the right padding, or a row not found in the table, fall through to normal
        // row handling.
        return super.hitTest(x, y);
    }
}
