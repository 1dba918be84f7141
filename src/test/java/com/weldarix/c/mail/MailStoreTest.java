/*
 * Tests mail and recent contacts written through ProfileStorage. ResourceStore's worker thread
 * does the writing, so each test polls the stored chunks before loading them back. setUp supplies
 * an activity, a sprite sheet, fixed storage key ids and a player, whose label becomes the sender
 * on the player's own letters.
 */
package com.weldarix.c.mail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.host.ActivityHolder;

import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.navigation.ProfileStorage;
import com.weldarix.cache.BaseRecord;
import com.weldarix.cache.RecentContacts;
import com.weldarix.resource.ResourceStore;
import com.weldarix.resource.sheet.SpriteSheet;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mail and recent contacts (jobs 26, 46): filed by correspondent and kept in the record store across a restart. */
@RunWith(RobolectricTestRunner.class)
public class MailStoreTest {
    /**
     * Static, so the worker thread is started once and both tests share it.
     */
    private static boolean started;

    @Before
    public void setUp() {
        ActivityHolder.instance.setActivity(Robolectric.buildActivity(Activity.class).create().get());
        SpriteSheet.shared = new SpriteSheet(null, ResourceStore.INSTANCE);
        if (!started) {
            started = true;
            ResourceStore.INSTANCE.startWorker(); // the writer thread, for the whole class
        }
        ProfileStorage.instance.setKeyIds(1, 1);
        Navigator player = new Navigator();
        player.setEntityId(1);
        player.setLabel("云中客");
        // This label is what the final assertion of the mail test expects as the address of the
        // letter the player sends.
        GameState.INSTANCE.setPlayer(player);
    }

    private static MailItem mail(int from, String sender, String text, boolean localOnly) {
        MailItem m = new MailItem();
        m.accountId = from;
        m.address = sender;
        m.subject = text;
        m.localOnly = localOnly;
        return m;
    }

    /**
     * Polls up to 100 times at 50 ms intervals, about five seconds in all. On timeout it returns
     * without failing, so a write that never lands shows up as a failed assertion afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void mailIsSavedAndLoadedBackGroupedBySenderWithoutFamilyCopies() throws Exception {
        MailStore store = MailStore.INSTANCE;
        store.add(mail(7, "张三", "一", false));
        store.add(mail(7, "张三", "二", false));
        store.add(mail(8, "李四", "三", false));
        // The localOnly letter is expected to be left out. Only three chunks are awaited, and
        // after loading, 王五 has no mail.
        store.add(mail(9, "王五", "家族群发", true));
        store.save();
        waitFor(() -> ProfileStorage.instance.readChunks("mail").length == 3);

        store.load();
        // all() gives one entry per correspondent, two here, while itemsFor keeps a sender's
        // letters in the order they were added.
        assertEquals(2, store.all().length);
        MailItem[] zhang = store.itemsFor("张三");
        assertEquals(2, zhang.length);
        assertEquals("一", zhang[0].subject);
        assertEquals("二", zhang[1].subject);
        assertEquals(8, store.itemsFor("李四")[0].accountId);
        assertEquals(0, store.itemsFor("王五").length);

        // A letter the player sends is kept only once delivered, filed under its recipient.
        MailItem mine = new MailItem();
        mine.displayName = "张三";
        mine.subject = "回信";
        store.setCurrent(mine);
        // Finishing with false leaves the count at 2. Only finishing with true files the letter,
        // appended last under its displayName and carrying the player's label as its address.
        store.finishEditing(false);
        assertEquals(2, store.itemsFor("张三").length);
        store.setCurrent(mine);
        store.finishEditing(true);
        assertEquals(3, store.itemsFor("张三").length);
        assertEquals("云中客", store.itemsFor("张三")[2].address);
    }

    @Test
    public void recentContactsKeepTheTenLatestAcrossARestart() throws Exception {
        RecentContacts contacts = RecentContacts.INSTANCE;
        for (int i = 1; i <= 12; i++) {
            contacts.addContact(i, "玩家" + i);
        }
        contacts.addContact(3, "玩家3"); // spoken to again: the latest
        waitFor(() -> {
            byte[][] chunks = ProfileStorage.instance.readChunks("contact");
            // Ten chunks already exist after the first twelve adds, so the extra check on the last
            // chunk waits for the write that follows the re-add of contact 3.
            return chunks.length == 10 && chunks[9] != null && chunks[9][3] == 3;
        });

        contacts.loadContacts();
        // Trace: twelve adds leave contacts 3..12. Re-adding 3 moves it to the end, giving 4..12
        // then 3. So the first is 4, the last is 3, and index 8 is 12.
        assertEquals(10, contacts.getItems().size());
        assertEquals(4, ((BaseRecord) contacts.getItems().firstElement()).getId());
        assertEquals(3, ((BaseRecord) contacts.getItems().lastElement()).getId());
        assertEquals("玩家12", ((BaseRecord) contacts.getItems().elementAt(8)).getName());
    }
}
