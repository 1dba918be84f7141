/*
 * Supplies TreasureBoxScreen with countdown text: the formatted remaining time while it is above
 * zero, otherwise the claim-reward text, while also showing the screen's open button.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;

final class RewardCountdownLabel implements TextSource {
   final TreasureBoxScreen screen;

   RewardCountdownLabel(TreasureBoxScreen screen) {
      this.screen = screen;
   }

   @Override
   public final String getText() {
      long remaining = GameState.INSTANCE.getStats().getRemainingTime();
      String text;
      if (remaining > 0L) {
         text = TextFormat.formatDuration(remaining);
      } else {
         // openButton may be null; then only the text changes.
         if (this.screen.openButton != null) {
            this.screen.openButton.setVisible(true);
         }

         text = "领取奖励";
      }

      return text;
   }
}
