/*
 * Callback that ignores which widget was placed and always closes the top screen of the owning
 * GuessRoundPage's game controller.
 */
package com.weldarix.assistant.menu;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class ClanWarStartHandler implements PositionCallback {
  final GuessRoundPage owner;

  ClanWarStartHandler(GuessRoundPage owner) {
    this.owner = owner;
  }

  @Override
  public final void placeItem(Widget item, int index) {
    this.owner.game.closeTopScreen();
  }
}
