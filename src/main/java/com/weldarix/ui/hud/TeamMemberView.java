/*
 * Draws a side panel with one row per squad mate, leaving out the local player, and opens an
 * action menu when a row is tapped. tick sizes the panel from the current squad, and draw lays out
 * rows from that same squad list. onClick maps a tap to a member, stores it in target and builds
 * the menu with this view as its listener. The menu's selection then comes back through placeItem,
 * which acts on target and dismisses the menu. When the player has no squad, tick sets the height
 * to 0, draw paints nothing and onClick consumes nothing.
 */
package com.weldarix.ui.hud;

import com.weldarix.assistant.menu.GameActionHandler;
import com.weldarix.battle.render.UnitRenderer;
import com.weldarix.game.unit.ControlBase;
import com.weldarix.c.buff.Squad;
import com.weldarix.cache.SessionState;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.unit.Unit;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Widget;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import app.ui.Graphics;
import app.ui.Image;

public final class TeamMemberView extends HudWidget implements PositionCallback {
   private GameController host;
   private Unit target;
   private GameActionHandler menu;
   private Image[] statusIcons;
   private Image[] altStatusIcons;
   private Image barBackground;
   private Image barFill;
   private Image highlight;
   /**
    * Width of the bar background image; it is also used as the widget width.
    */
   private final int barWidth;
   /**
    * Each row is twice the bar background's height, so the bar sits in the lower half and the name
    * in the upper half.
    */
   private final int rowHeight;

   public TeamMemberView(GameController host, int y) {
      this.host = host;
      this.highlight = ImageCache.INSTANCE.getJet(96, true);
      this.statusIcons = new Image[3];
      this.statusIcons[0] = ImageCache.INSTANCE.getJet(67, true);
      this.statusIcons[1] = ImageCache.INSTANCE.getJet(138, true);
      this.statusIcons[2] = ImageCache.INSTANCE.getJet(272, true);
      this.altStatusIcons = new Image[3];
      this.altStatusIcons[0] = ImageCache.INSTANCE.getJet(288, true);
      this.altStatusIcons[1] = ImageCache.INSTANCE.getJet(309, true);
      this.altStatusIcons[2] = ImageCache.INSTANCE.getJet(117, true);
      this.barBackground = ImageCache.INSTANCE.getJet(82, true);
      this.barFill = ImageCache.INSTANCE.getJet(169, true);
      this.barWidth = this.barBackground.bitmap.getWidth();
      this.rowHeight = this.barBackground.bitmap.getHeight() * 2;
      // The height starts at 0; tick sets it from the squad size on every frame.
      super.layout(24, y, this.barWidth, 0, 20);
   }

   public final void tick(long time) {
      Squad squad = GameState.INSTANCE.getPlayer().getProgressListener();
      if(squad == null) {
         this.height = 0;
      } else {
         // The local player is a member but gets no row. For example, a squad of 4 gives 3 rows.
         this.height = (squad.members.length - 1) * this.rowHeight;
      }
   }

   /**
    * Rows are drawn in squad order, skipping the local player's entry, so the visible row index
    * lags the array index after that entry; onClick undoes this shift.
    */
   public final void draw(Graphics g) {
      Squad squad = GameState.INSTANCE.getPlayer().getProgressListener();
      if(squad != null) {
         // The fill is right-aligned inside the widget, and the strip to its left, iconSpace wide,
         // holds the status icon.
         int barX = this.posX + this.width - this.barFill.bitmap.getWidth();
         // rowY marks the middle of the current row, where the bar is drawn.
         int rowY = this.posY + this.rowHeight / 2;
         int iconSpace = this.barBackground.bitmap.getWidth() - this.barFill.bitmap.getWidth();
         Unit[] members = squad.members;
         int selfId = GameState.INSTANCE.getPlayer().getEntityId();

         for(int index = 0; index < members.length; ++index) {
            if(selfId != members[index].getEntityId()) {
               int value = members[index].getHp();
               int maxValue = members[index].getMaxHp();
               // A member whose max HP is 0 is drawn as full (100 of 100), which also avoids
               // dividing by zero below.
               if(maxValue == 0) {
                  value = 100;
                  maxValue = 100;
               }

               g.drawImage(this.barBackground, this.posX, rowY, 6);
               if(value > 0) {
                  // The fill image is cropped to value * fillWidth / maxValue pixels. For example,
                  // HP 50 of 200 with an 80 px fill draws 20 px.
                  DeviceInfo.drawImage(g, this.barFill, 0, 0, value * this.barFill.bitmap.getWidth() / maxValue, this.barFill.bitmap.getHeight(), 0, barX, rowY, 6);
               }

               // The highlight frame marks the member whose entity id equals squad.id.
               if(squad.id == members[index].getEntityId()) {
                  g.drawImage(this.highlight, this.posX, rowY - this.rowHeight / 2, 17);
               }

               // getCategory indexes three-entry icon arrays, so it must be 0, 1 or 2. Attackable
               // members use statusIcons and the rest use altStatusIcons.
               g.drawImage(members[index].isAttackable()?this.statusIcons[members[index].getCategory()]:this.altStatusIcons[members[index].getCategory()], barX - iconSpace / 2, rowY, 3);
               TextFont font = Theme.INSTANCE.defaultPadding;
               font.setColor(UnitRenderer.pickColor(members[index], GameState.INSTANCE.getPlayer()));
               font.drawString(g, members[index].getLabel(), barX, rowY - this.rowHeight / 2, 20);
               Theme.INSTANCE.titleFormat.drawString(g, Integer.toString(members[index].getIcon()), barX, rowY, 20);
               rowY += this.rowHeight;
            }
         }
      }

   }

   /**
    * Handles the selection from the menu built in onClick, comparing the chosen label against the
    * same strings added there. target must still hold the tapped member. The menu is dismissed
    * after any selection, including one that matches no branch.
    */
   public final void placeItem(Widget source, int action) {
      if(source == this.menu) {
         String choice = this.menu.getSelected();
         if("查看".equals(choice)) {
            this.menu.sendViewPlayer(this.target.getEntityId());
         } else if("加好友".equals(choice)) {
            this.menu.sendAddFriend(this.target.getEntityId(), this.target.getLabel());
         } else if("聊天".equals(choice)) {
            this.menu.openPrivateChat(this.target.getEntityId(), this.target.getLabel());
         } else if("去到身边".equals(choice)) {
            this.menu.moveTo(this.target);
         } else if("转交队长".equals(choice)) {
            ControlBase member = this.target;
            // Request 0x1E04 carries the target's entity id with a trailing flag of 1.
            this.host.getHost().sendPacket(PacketCodec.encodeRequest0x1E04((byte)0, member.getEntityId(), (byte)1), false);
         } else if("离队".equals(choice)) {
            Navigator player = GameState.INSTANCE.getPlayer();
            // Leaving sends request 0x1E02 with the player's own id and clears the squad locally
            // right away, without waiting for a reply, so tick and draw show nothing from the next
            // frame on.
            this.host.getHost().sendPacket(PacketCodec.encodeRequest0x1E02((byte)0, player.getEntityId()), false);
            player.setProgressListener((Squad)null);
         } else if("踢除组员".equals(choice)) {
            ControlBase member = this.target;
            // Kicking sends the same 0x1E02 request as leaving, but with the target's id, and
            // changes no local state.
            this.host.getHost().sendPacket(PacketCodec.encodeRequest0x1E02((byte)0, member.getEntityId()), false);
         } else if("加入家族".equals(choice)) {
            this.menu.sendFamilyInvite(this.target.getEntityId());
         }

         this.menu.dismiss();
      }

   }

   /**
    * Posts a region message anchored a quarter of the way across and a third of the way down this
    * widget.
    */
   public final void drawText(GameController controller, String text, int color) {
      controller.postRegionMessage(text, color, this.posX + this.width / 4, this.posY + this.height / 3, 36);
   }

   /**
    * Returns false only when there is no squad. Any tap with a squad is consumed, even one below
    * the last row.
    */
   public final boolean onClick(int x, int y) {
      Navigator player = GameState.INSTANCE.getPlayer();
      Squad squad = player.getProgressListener();
      if(squad == null) {
         return false;
      } else {
         // For example, with members [A, self, B], a tap in visible row 1 meets self at index 1 in
         // the loop below, becomes row 2 and selects B. A tap in row 0 only checks A and selects
         // A.
         int row = (y - this.posY) / this.rowHeight;
         Unit[] members = player.getProgressListener().members;
         // The player's own entry is not drawn, so rows at or below it shift by one.
         for(int index = 0; index < row + 1; ++index) {
            if(members[index].getEntityId() == player.getEntityId()) {
               ++row;
               break;
            }
         }

         if(row >= members.length) {
            return true;
         } else {
            this.target = members[row];
            // The tapped member also becomes the HUD's current target before the menu appears.
            GameState.INSTANCE.getHud().setTarget(this.target);
            // A fresh menu is built on every tap, so its items always reflect the member's current
            // state.
            this.menu = new GameActionHandler(this.host);
            if(this.target.isAttackable()) {
               this.menu.addItem("查看");
            }

            // Members whose id is in the session's secondary set get no chat, move or family
            // entries and no add-friend entry.
            if(!SessionState.INSTANCE.getSecondary().contains(this.target.getEntityId())) {
               if(this.target.isAttackable()) {
                  this.menu.addItem("聊天");
                  this.menu.addItem("去到身边");
                  // The family invite is offered only when the target has no group and no name,
                  // the player has flag 32, and the target's id is not in the session records.
                  if(!this.target.hasGroup() && !this.target.hasName() && player.hasFlag(32) && !SessionState.INSTANCE.getRecords().contains(this.target.getEntityId())) {
                     this.menu.addItem("加入家族");
                  }
               }

               if(!SessionState.INSTANCE.getPrimary().contains(this.target.getEntityId())) {
                  this.menu.addItem("加好友");
               }
            }

            // Transfer and kick are added only when squad.matches accepts the player's id. Leave
            // is added for every member.
            if(squad.matches(player.getEntityId())) {
               this.menu.addItem("转交队长");
               this.menu.addItem("踢除组员");
            }

            this.menu.addItem("离队");
            this.menu.listener = this;
            this.menu.showIn(this.host);
            return true;
         }
      }
   }
}
