/*
 * Receives the parsed map once MapLoader finishes loading successfully.
 */
package com.weldarix.game.ui;

import com.weldarix.resource.sheet.MapData;

public interface MessageListener {
    void onQueryBijouRes(MapData mapData);
}
