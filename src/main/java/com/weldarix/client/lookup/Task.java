/*
 * Links an article id and a route-segment name to live game data: resolve fetches the bank's
 * article for taskId, and findStep returns the navigator's first segment whose name equals key.
 */
package com.weldarix.client.lookup;

import com.weldarix.c.game.GameState;
import com.weldarix.item.Article;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.core.account.AccountInfo;

public final class Task {

    public final Article resolve() {
        return GameState.INSTANCE.getBank().getArticle(taskId);
    }

    public final AccountInfo findStep(Navigator navigator) {
        AccountInfo segments[] = navigator.routeSegments;
        for (int i = 0; i < segments.length; i++) {
            // Calling equals on key makes a null segment name a mismatch, not an exception.
            if (key.equals(segments[i].name)) {
                return segments[i];
            }
        }
        // Reached when no segment name matches key.
        return null;
    }

    /** Name of the matching route segment */
    public String key = "";

    /** Identifier of the article */
    public int taskId;

    public int reward;

    public byte rank;

    public byte tier;

    public byte flag;

    public String label;

    public boolean done;

    public byte type;

}
