/*
 * Storage operations addressed three ways: by name and category, by integer index, and by name
 * alone for streams, files and chunk arrays. The async load and save take a DataCallback, and
 * deleteKey may raise RecordStoreException.
 */
package com.weldarix.resource.sheet;

import java.io.IOException;
import java.io.InputStream;

import app.platform.store.RecordStoreException;

public interface StorageBackend {
	public void loadAsync(final String name, final int category,
			final DataCallback cb);

	public void saveAsync(final byte[] buf, final String name, final int category, final DataCallback cb);

	void writeBlob(final int index, final byte[] data);

	byte[] readBlob(final int index);

	byte[] readKeyed(final String name, final int category);

	public InputStream openStream(String name) throws IOException;

	public byte[] readFile(String name) throws IOException;

	public InputStream openBlob(int idx) throws IOException;

	byte[][] readChunks(final String name);

	public byte[] readBlock(int size) throws IOException;
	
	/**
	 * Deletes the record stored under {@code name}.
	 */
	void deleteKey(String name) throws RecordStoreException;
}
