/*
 * Builds a summary of a mail's other party: the local id and display name when the mail matches
 * the current player, otherwise its account id and address, with the dirty flag copied as active.
 */
package com.weldarix.c.mail;

import com.weldarix.c.game.GameState;

public final class MailHeader {
    private int accountId;
    public String address;
    public boolean active;

    public MailHeader(MailItem mail) {
        if (mail.matches(GameState.INSTANCE.getPlayer())) {
            this.accountId = mail.localId;
            this.address = mail.displayName;
        } else {
            this.accountId = mail.accountId;
            this.address = mail.address;
        }
        this.active = mail.dirty;
    }
}
