package com.weldarix.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.platform.store.RecordStore;
import app.platform.store.RecordStoreException;

import com.weldarix.c.navigation.ProfileStorage;
import com.weldarix.c.settings.Settings;
import com.weldarix.cache.BaseRecord;
import com.weldarix.cache.RecentContacts;
import com.weldarix.cache.store.FlagStore;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The record store and the stores on it: record numbering, padding, flag bits, the ten recent contacts, settings entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class LocalStoreTest {
    @Test
    public void storesKeepTheirRecordsAcrossReopening() throws Exception {
        GameRig rig = GameRig.start();

        // Records from 1; a store that is open cannot be deleted; what was written is in the file.
        RecordStore store = RecordStore.open("rules");
        store.addRecord();
        store.addRecord();
        store.write(2, new byte[] {7, 8, 9}, 2);
        try {
            store.read(3);
            fail("record 3 does not exist");
        } catch (RecordStoreException expected) {
        }
        try {
            RecordStore.delete("rules");
            fail("an open store is not deleted");
        } catch (RecordStoreException expected) {
        }
        store.close();
        store = RecordStore.open("rules");
        assertNull(store.read(1));
        assertArrayEquals(new byte[] {7, 8}, store.read(2));
        store.close();
        RecordStore.delete("rules");
        assertFalse(Arrays.asList(RecordStore.listNames()).contains("rules"));

        // Writing record 4 of an empty store adds the empty ones before it; past the end reads null.
        ResourceStore.writeRecord(new byte[] {1}, "pad", 4);
        assertNull(ResourceStore.INSTANCE.readKeyed("pad", 3));
        assertArrayEquals(new byte[] {1}, ResourceStore.INSTANCE.readKeyed("pad", 4));
        assertNull(ResourceStore.INSTANCE.readKeyed("pad", 5));

        // Watched exchange items: one bit each, across byte boundaries, saved per role.
        ProfileStorage.instance.setKeyIds(5, 6);
        FlagStore flags = FlagStore.instance;
        flags.setIds(new int[16]);
        flags.setFlag(7);
        flags.setFlag(8);
        flags.setFlag(15);
        flags.clearFlag(15);
        flags.save();
        rig.waitFor(() -> ProfileStorage.instance.readBytes("setting", 3) != null, 5000);
        flags.setIds(new int[16]);
        assertTrue(flags.isSet(7) && flags.isSet(8));
        assertFalse(flags.isSet(6) || flags.isSet(9) || flags.isSet(15));

        // Only the ten most recent contacts are kept, oldest first.
        for (int id = 1; id <= 12; id++) {
            RecentContacts.INSTANCE.addContact(id, "友" + id, (short) id, (byte) 1, true, "");
        }
        RecentContacts.INSTANCE.addContact(3, "友3");
        rig.waitFor(() -> {
            byte[] last = ProfileStorage.instance.readBytes("contact", 10);
            return last != null && java.nio.ByteBuffer.wrap(last).getInt() == 3;
        }, 5000);
        RecentContacts.INSTANCE.loadContacts();
        assertEquals(10, RecentContacts.INSTANCE.getItems().size());
        assertEquals(4, ((BaseRecord) RecentContacts.INSTANCE.getItems().firstElement()).getId());
        assertEquals(3, ((BaseRecord) RecentContacts.INSTANCE.getItems().lastElement()).getId());

        // Account entries: a key already there is updated in place, removal shifts the rest.
        Settings settings = new Settings();
        settings.load();
        settings.putEntry("alice1", "a");
        settings.putEntry("bobby2", "b");
        settings.putEntry("carol3", "c");
        settings.putEntry("alice1", "a2");
        settings.removeEntry(1);
        settings.saveEntries();
        rig.waitFor(() -> {
            Settings again = new Settings();
            again.load();
            return again.getEntries().length == 2;
        }, 5000);
        Settings again = new Settings();
        again.load();
        assertEquals("a2", again.lookupValue("alice1"));
        assertEquals("c", again.getEntries()[1].value);
        assertEquals("", again.lookupValue("bobby2"));
    }
}
