package app.platform.store;

import android.app.Activity;

import app.host.ActivityHolder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Named record store in the manner of J2ME RMS. Records are numbered from 1; a record that was
 * added empty, or written with no bytes, reads back as null. Each store is one file under the
 * activity's private files directory ("rms/<name>.rs": int count, then per record an int length and
 * the bytes), rewritten on every change, so what is written survives a restart. Opening a store
 * that is already open gives the same instance; it stays shared until every open is closed.
 */
public final class RecordStore {
    private static final String DIR = "rms";
    private static final String SUFFIX = ".rs";
    /** Open stores by name; also the lock for every store operation. */
    private static final Hashtable openStores = new Hashtable();

    private final String name;
    private final File file;
    private final Vector records;
    private int openCount;

    private RecordStore(String name, File file, Vector records) {
        this.name = name;
        this.file = file;
        this.records = records;
    }

    /** Opens the named store, creating it (empty) when it does not exist yet. */
    public static RecordStore open(String name) {
        synchronized (openStores) {
            RecordStore store = (RecordStore) openStores.get(name);
            if (store == null) {
                File file = fileOf(name);
                store = new RecordStore(name, file, load(file));
                if (!file.exists()) {
                    store.save();
                }
                openStores.put(name, store);
            }
            store.openCount++;
            return store;
        }
    }

    /** Names of the stores that exist, in no particular order. */
    public static String[] listNames() {
        synchronized (openStores) {
            String[] files = directory().list();
            Vector names = new Vector();
            for (int i = 0; files != null && i < files.length; ++i) {
                if (files[i].endsWith(SUFFIX)) {
                    names.addElement(decode(files[i].substring(0, files[i].length() - SUFFIX.length())));
                }
            }
            String[] result = new String[names.size()];
            names.copyInto(result);
            return result;
        }
    }

    /** Deletes the named store with all its records; it must exist and not be open. */
    public static void delete(String name) throws RecordStoreException {
        synchronized (openStores) {
            if (openStores.get(name) != null) {
                throw new RecordStoreException("record store is open: " + name);
            }
            File file = fileOf(name);
            if (!file.exists()) {
                throw new RecordStoreException("record store not found: " + name);
            }
            if (!file.delete()) {
                throw new RecordStoreException("cannot delete record store: " + name);
            }
        }
    }

    public int size() {
        synchronized (openStores) {
            return this.records.size();
        }
    }

    /** Appends an empty record; its id is the new size. */
    public void addRecord() throws RecordStoreException {
        synchronized (openStores) {
            this.records.addElement(null);
            this.save();
        }
    }

    /** Replaces record id with the first len bytes of b. */
    public void write(int id, byte[] b, int len) throws RecordStoreException {
        synchronized (openStores) {
            checkId(id);
            byte[] copy = null;
            if (len > 0) {
                copy = new byte[len];
                System.arraycopy(b, 0, copy, 0, len);
            }
            this.records.setElementAt(copy, id - 1);
            this.save();
        }
    }

    /** A copy of record id, or null when the record is empty. */
    public byte[] read(int id) throws RecordStoreException {
        synchronized (openStores) {
            checkId(id);
            byte[] data = (byte[]) this.records.elementAt(id - 1);
            return (data == null) ? null : (byte[]) data.clone();
        }
    }

    public void close() {
        synchronized (openStores) {
            if (this.openCount > 0 && --this.openCount == 0) {
                openStores.remove(this.name);
            }
        }
    }

    private void checkId(int id) {
        if (id < 1 || id > this.records.size()) {
            throw new RecordStoreException("invalid record id " + id + " in " + this.name);
        }
    }

    private void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(this.records.size());
            for (int i = 0; i < this.records.size(); ++i) {
                byte[] data = (byte[]) this.records.elementAt(i);
                if (data == null) {
                    out.writeInt(0);
                } else {
                    out.writeInt(data.length);
                    out.write(data);
                }
            }
            out.close();
            // Written to a temporary file first, so a failed write leaves the old contents.
            File temp = new File(this.file.getPath() + ".tmp");
            FileOutputStream stream = new FileOutputStream(temp);
            try {
                stream.write(bytes.toByteArray());
                stream.getFD().sync();
            } finally {
                stream.close();
            }
            if (!temp.renameTo(this.file)) {
                throw new IOException("cannot replace " + this.file);
            }
        } catch (IOException ex) {
            throw new RecordStoreException("cannot write record store " + this.name, ex);
        }
    }

    private static Vector load(File file) {
        Vector records = new Vector();
        if (!file.exists()) {
            return records;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                int count = in.readInt();
                for (int i = 0; i < count; ++i) {
                    int length = in.readInt();
                    byte[] data = null;
                    if (length > 0) {
                        data = new byte[length];
                        in.readFully(data);
                    }
                    records.addElement(data);
                }
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            throw new RecordStoreException("cannot read record store " + file.getName(), ex);
        }
        return records;
    }

    private static File directory() {
        Activity activity = ActivityHolder.instance.getActivity();
        File dir = new File(activity.getFilesDir(), DIR);
        dir.mkdirs();
        return dir;
    }

    private static File fileOf(String name) {
        return new File(directory(), encode(name) + SUFFIX);
    }

    private static String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RecordStoreException(ex.getMessage(), ex);
        }
    }

    private static String decode(String fileName) {
        try {
            return URLDecoder.decode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RecordStoreException(ex.getMessage(), ex);
        }
    }
}
