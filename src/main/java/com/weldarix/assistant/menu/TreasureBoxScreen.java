/*
 * Shows the slots held in the game stats as one grid row of tappable widgets, with an open button
 * spanning the row below. The button starts hidden and carries a countdown label bound to this
 * dialog. Pressing it closes the dialog and sends the stats' state to the server, while a slot tap
 * with action 2 opens an item popup.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingButton;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.item.Slot;
import com.weldarix.c.game.GameState;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

public final class TreasureBoxScreen extends BaseDialog implements PositionCallback {
   private GameController host;
   MediaItem openButton;

   public TreasureBoxScreen(GameController host) {
      super("宝箱", GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight() * 3 / 5);
      this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
      this.host = host;
      WidgetContainer body = this.getBody();
      ItemSlotView slotView = new ItemSlotView(1);
      Slot[] slots = GameState.INSTANCE.getStats().slots;
      // One column per slot keeps all slots on a single row. The button's colSpan of slots.length
      // then gives it a row of its own.
      body.setLayoutManager(new GridAlgorithm(slots.length));

      for(int i = 0; i < slots.length; ++i) {
         TargetWidget slotWidget = new TargetWidget(Theme.INSTANCE.okButtonStyle, slots[i], slotView);
         slotWidget.listener = this;
         slotWidget.setTag(slots[i]);
         body.addChild(slotWidget);
      }

      this.openButton = new RefreshingButton(Theme.INSTANCE.cardStyle, new RewardCountdownLabel(this));
      this.openButton.setVisible(false);
      this.openButton.setPlayer(this);
      CellParams buttonCell = new CellParams();
      buttonCell.colSpan = slots.length;
      this.openButton.setSkin(buttonCell);
      // Sets the button to half the body's inner width, so it does not stretch across the whole
      // row.
      this.openButton.setWidth(body.getInnerWidth() >> 1);
      body.addChild(this.openButton);
   }

   @Override
   public final void placeItem(Widget source, int action) {
      if(source == this.openButton) {
         this.dismiss();
         this.host.getHost().sendPacket(PacketCodec.encodeRequest0x1F02(GameState.INSTANCE.getStats().state), true);
      } else if(source instanceof TargetWidget && action == 2) {
         // There is no emptiness check here, unlike the task detail screen, so every slot tap
         // opens a popup.
         Slot slot = (Slot)source.getTag();
         this.host.addChild(new ItemInfoPopup(slot));
      }

   }
}
