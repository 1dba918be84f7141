/*
 * Caches articles by id and loads or saves them asynchronously through the shared sprite sheet
 * resolver, which calls onData back with the bytes. requestArticle puts EMPTY in the cache first,
 * so repeated requests for an id start one load. On missing or unreadable data the placeholder
 * stays and the packet sink is told the id.
 */
package com.weldarix.item;

import com.weldarix.collections.LongHashMap;
import com.weldarix.c.game.GameState;
import com.weldarix.resource.sheet.DataCallback;
import com.weldarix.resource.sheet.SpriteSheet;

import java.io.IOException;

public final class ArticleManager implements DataCallback {

    public static final Article EMPTY = new Article();
    private LongHashMap cache = new LongHashMap();

    public final Article getArticle(int id) {
        // Never returns null: an id with no cache entry gets EMPTY.
        return cache.get(id) == null ? EMPTY : (Article) cache.get(id);
    }

    // Articles are stored a hundred to a file; the record index is id % 100 + 1.
    private static String articleFile(int id) {
        return new StringBuffer().append("article_").append(id / 100).toString();
    }

    public final void clear() {
        cache.clear();
    }

    static {
        EMPTY.setId(-1);
        EMPTY.setName("?");
        EMPTY.setDescription("?");
    }

    public final void requestArticle(int id) {
        if (id >= 0 && !cache.containsKey(id)) {
            cache.put(id, EMPTY);
            // Example: id 1234 goes to file article_12, frame 35, and onData reverses this as 12 *
            // 100 + 35 - 1.
            String fileName = articleFile(id);
            SpriteSheet.shared.resolver.loadAsync(fileName, id % 100 + 1, this);
        }
    }

    public final void save(Article article) {
        // The cache is updated before writing, so an exception from serialize leaves the new
        // article cached but unsaved.
        cache.put(article.id, article);
        try {
            SpriteSheet.shared.resolver.saveAsync(article.serialize(), articleFile(article.id), article.id % 100 + 1, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onData(byte[] data, String fileName, int frameIndex) {
        // Skip the "article_" prefix to get the file number.
        String numStr = fileName.substring(8);
        int num = Integer.parseInt(numStr);
        int id = num * 100 + frameIndex - 1;

        if (data == null) {
            GameState.INSTANCE.getPacketSink().onSelect(id);
        } else {
            try {
                Article article;
                // CooldownManager casts flag-2 articles to Task and flag-4 ones to Mission, so a
                // record with both bits must become a Mission; hence bit 4 is tested before bit 2.
                // Bit 1 is tested before all the others.
                if ((data[0] & 1) > 0) {
                    article = new Troop();
                } else if ((data[0] & 4) > 0) {
                    article = new Mission();
                } else if ((data[0] & 2) > 0) {
                    article = new Task();
                } else if ((data[0] & 16) > 0) {
                    article = new SpecialArticle();
                } else {
                    article = new Article();
                }
                article.setId(id);
                article.deserialize(data);
                cache.put(id, article);
            } catch (IOException e) {
                e.printStackTrace();
                GameState.INSTANCE.getPacketSink().onSelect(id);
            }
        }
    }
}
