package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.c.mail.MailItem;
import com.weldarix.c.mail.MailStore;
import com.weldarix.c.settings.Settings;
import com.weldarix.cache.RecentContacts;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the program saves while playing (the account and role in Settings, a mail that
 * arrives and its sender as a recent contact) is read back from the record store as the next start
 * and the next entry into the world read it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class LocalSavesJobTest {
    @Test
    public void accountMailAndContactsAreReadBackAfterRestart() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // OFFLINE_MESSAGE_PUSH: a mail from 张三 (player 42).
            rig.screen().onMessage(GameServer.frame(0xF03, 7, out -> {
                out.writeInt(1);
                out.writeInt(9);
                out.writeInt(42);
                out.writeByte(0);
                out.writeUTF("张三");
                out.writeUTF("明日攻城");
                out.writeByte(0);
                out.writeLong(1000);
            }));
            rig.waitFor(() -> server.count(0x80000F03) == 1, 5000);
            rig.pump(1000);   // the record store's worker writes

            // As the next start reads the settings (GameScreen) ...
            Settings restarted = new Settings();
            restarted.load();
            assertEquals("stub-session", restarted.lookupValue("10001"));
            assertEquals("云中客", restarted.getToken());
            // ... and the next entry the contacts and the mail (AccountPanel.onSelectPlayerRes).
            RecentContacts.INSTANCE.loadContacts();
            assertTrue(RecentContacts.INSTANCE.contains(42));
            MailStore.INSTANCE.load();
            MailItem[] mail = MailStore.INSTANCE.itemsFor("张三");
            assertEquals(1, mail.length);
            assertEquals("明日攻城", mail[0].subject);
        }
    }
}
