/*
 * Namespaces stored records per player: every method appends keySuffix to the caller's name and
 * forwards the call to the shared resolver in SpriteSheet. The one instance holds the suffix, so
 * setKeyIds must run before any read or write meant for a player; until it does, names carry the
 * literal default suffix.
 */
package com.weldarix.c.navigation;

import com.weldarix.resource.sheet.SpriteSheet;

import app.platform.store.RecordStoreException;

/** Singleton facade over the per-player named blob store. */
public final class ProfileStorage {
    public static final ProfileStorage instance = new ProfileStorage();

    private String keySuffix = "_${serverId}_${playerId}";

    private ProfileStorage() {
    }

    private String appendSuffix(String name) {
        return name + keySuffix;
    }

    /**
     * Example: setKeyIds(3, 7) makes the suffix "_3_7", so "setting" is stored as "setting_3_7".
     */
    public final void setKeyIds(int writerId, int readerId) {
        this.keySuffix = new StringBuffer("_").append(writerId).append('_').append(readerId).toString();
    }

    public final void writeBytes(byte[] bytes, String name, int category) {
        SpriteSheet.shared.resolver.saveAsync(bytes, appendSuffix(name), category, null);
    }

    public final byte[] readBytes(String name, int category) {
        return SpriteSheet.shared.resolver.readKeyed(appendSuffix(name), category);
    }

    public final byte[][] readChunks(String name) {
        return SpriteSheet.shared.resolver.readChunks(appendSuffix(name));
    }

    public final void deleteKey(String name) throws RecordStoreException {
        SpriteSheet.shared.resolver.deleteKey(appendSuffix(name));
    }
}
