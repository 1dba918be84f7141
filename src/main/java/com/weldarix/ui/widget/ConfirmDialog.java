/*
 * A centred dialog whose body stacks the given buttons with a LinearAlgorithm and gives them all
 * the widest button's width. The two-argument form uses a single shared OK button and closes the
 * host's top screen when it is pressed. The three-argument form leaves button handling to the
 * caller.
 */
package com.weldarix.ui.widget;

import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;

public final class ConfirmDialog extends BaseDialog implements PositionCallback {
   /**
    * Static, so every dialog built with the two-argument constructor shares this button. Each such
    * constructor sets itself as the button's player, so clicks reach the most recently built one.
    */
   private static MediaItem okButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
   private GameController host;

   public ConfirmDialog(GameController host, String message) {
      this(host, message, new MediaItem[]{okButton});
      // Only the two-argument form sets partial to false. The three-argument form keeps whatever
      // Widget2 sets.
      this.partial = false;
      okButton.setPlayer(this);
   }

   public ConfirmDialog(GameController host, String message, MediaItem[] buttons) {
      super(message, getRootView().getMaxHeight() >> 1, getRootView().getMaxWidth() * 2 / 5);
      this.setCenter(getRootView().getMaxHeight() >> 1, getRootView().getMaxWidth() >> 1);
      this.host = host;
      WidgetContainer body = this.getBody();
      body.setLayoutManager(new LinearAlgorithm(0));
      int maxWidth = 0;

      int index;
      for(index = 0; index < buttons.length; ++index) {
         body.addChild(buttons[index]);
         if(buttons[index].getWidth() > maxWidth) {
            maxWidth = buttons[index].getWidth();
         }
      }

      for(index = 0; index < buttons.length; ++index) {
         buttons[index].setWidth(maxWidth);
      }

   }

   public final void placeItem(Widget source, int action) {
      // Reacts only to the shared OK button; clicks from other buttons are ignored here.
      if(source == okButton) {
         this.host.closeTopScreen();
      }

   }
}
