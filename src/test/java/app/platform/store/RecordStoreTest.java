/*
 * Tests a file-backed record store under Robolectric by opening a named store, changing it,
 * closing it, and then reopening it or listing names to see what persisted. Each test gets a
 * freshly created activity in ActivityHolder first. The tests use different store names, so one
 * test's records do not show up in another.
 */
package app.platform.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.host.ActivityHolder;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The record store keeps its records in the app's files, so they outlive the open store. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    @Before
    public void setUp() {
        // A new activity for every test, so no test runs against an activity left over from an
        // earlier one.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ActivityHolder.instance.setActivity(activity);
    }

    @Test
    public void aWrittenRecordIsReadBackAfterTheStoreIsReopened() {
        RecordStore store = RecordStore.open("setting_7_42");
        // A name that has never been written opens as an empty store.
        assertEquals(0, store.size());
        store.addRecord();
        store.addRecord();
        byte[] data = {1, 2, 3, 4, 5};
        // Two addRecord calls give record ids 1 and 2. Passing length 4 with a five-byte array
        // stores only the first four bytes, as the read-back on the reopened store shows.
        store.write(2, data, 4);
        store.close();

        RecordStore reopened = RecordStore.open("setting_7_42");
        assertEquals(2, reopened.size());
        // Record 1 was added but never written, so it reads back as null rather than as an empty
        // array.
        assertNull(reopened.read(1));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, reopened.read(2));
        reopened.close();
        // The check runs after close, so a closed store stays listed by name.
        assertTrue(Arrays.asList(RecordStore.listNames()).contains("setting_7_42"));
    }

    @Test
    public void deleteRemovesTheStoreAndItsRecords() {
        RecordStore store = RecordStore.open("mail_1_2");
        store.addRecord();
        store.write(1, new byte[] {9}, 1);
        store.close();

        // The store is closed before delete, which is what lets delete succeed here; the next test
        // shows the open case.
        RecordStore.delete("mail_1_2");
        assertFalse(Arrays.asList(RecordStore.listNames()).contains("mail_1_2"));
        // Reopening a deleted name gives a fresh, empty store rather than an error.
        RecordStore again = RecordStore.open("mail_1_2");
        assertEquals(0, again.size());
        again.close();
    }

    @Test(expected = RecordStoreException.class)
    public void anOpenStoreCannotBeDeleted() {
        RecordStore store = RecordStore.open("contact_3_4");
        // The finally block closes the store whether or not delete throws, so the exception
        // reaches JUnit and the store is not left open.
        try {
            RecordStore.delete("contact_3_4");
        } finally {
            store.close();
        }
    }
}
