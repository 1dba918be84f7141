/*
 * One inventory stack: an article id with a count, lock flag, bonus and effects. An id of -1 or a
 * count of 0 means the slot is empty.
 */
package com.weldarix.item;

import com.weldarix.c.game.GameState;

public final class Slot {

    public byte count;
    public int articleId;
    public long timestamp;
    public byte bonus;
    public boolean locked;
    private Article cachedArticle;
    public int[] effects;

    public Slot() {
        this.articleId = -1;
        this.effects = new int[0];
    }

    public final Article getArticle() {
        if (this.count == 0 || this.articleId < 0) {
            return null;
        }
        // EMPTY is not kept as a final answer: while the article is still loading, each call asks
        // the bank again until the real one arrives.
        if (this.cachedArticle == null || this.cachedArticle == ArticleManager.EMPTY) {
            this.cachedArticle = GameState.INSTANCE.getBank().getArticle(this.articleId);
        }
        return this.cachedArticle;
    }

    public final boolean isEmpty() {
        return this.count == 0 || this.articleId == -1;
    }

    public final int getValue() {
        Article article = getArticle();
        if (article instanceof Troop) {
            Troop troop = (Troop) article;
            // Example: type 2, strength 35 and bonus 1 give 3 * 4 * 5 + 500 = 560. Count is
            // ignored for troops.
            return (troop.getType() + 1) * (troop.getStrength() / 10 + 1) * 5 + this.bonus * 500;
        }
        return this.count * article.getValue();
    }

    public final String getName() {
        if (this.count == 0 || this.articleId < 0) {
            return "";
        }
        Article article = getArticle();
        return article == null ? "?" : article.name;
    }
}
