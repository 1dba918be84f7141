package com.weldarix.c.navigation;

import com.weldarix.core.sheet.ResourceManager;

import lib.platform.store.StoreException;

/** Singleton facade over the per-player named blob store. */
public final class ProfileStorage {
    public static final ProfileStorage instance = new ProfileStorage();

    /**
     * Until setKeyIds runs, every key carries this literal suffix, so anything written before that
     * call sits under different keys than anything written after it.
     */
    private String keySuffix = "_${serverId}_${playerId}";

    private ProfileStorage() {
    }

    private String appendSuffix(String name) {
        return name + keySuffix;
    }

    /**
     * Replaces the suffix with "_<writerId>_<readerId>"; for example, ids 7 and 42 turn the key
     * "setting" into "setting_7_42".
     */
    public final void setKeyIds(int writerId, int readerId) {
        this.keySuffix = new StringBuffer("_").append(writerId).append('_').append(readerId).toString();
    }

    public final void writeBytes(byte[] bytes, String name, int category) {
        ResourceManager.instance.storage.saveAsync(bytes, appendSuffix(name), category, null);
    }

    public final byte[] readBytes(String name, int category) {
        return ResourceManager.instance.storage.readKeyed(appendSuffix(name), category);
    }

    public final byte[][] readChunks(String name) {
        return ResourceManager.instance.storage.readChunks(appendSuffix(name));
    }

    public final void deleteKey(String name) throws StoreException {
        ResourceManager.instance.storage.deleteKey(appendSuffix(name));
    }
}
