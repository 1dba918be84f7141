/*
 * Renders an info card for a game entity: optional name and description lines near the top, the
 * type icon and animation at three quarters of the height, and, for Navigator entities, timed buff
 * icons at the bottom left. For ControlBase entities, the animated actor is looked up by id in the
 * primary list at construction. If that lookup finds nothing, a category image is drawn in its
 * place. Any other entity animates itself.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.card.CardGrid;
import com.weldarix.card.TimedCount;
import com.weldarix.c.game.Actor;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.unit.ControlBase;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.game.ui.GameController;
import com.weldarix.battle.render.UnitRenderer;
import com.weldarix.resource.IconCache;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.drawable.RotatedIconDrawable;

public final class EntityInfoPanel extends Widget {
   private Actor entity;
   private GameController host;
   private Actor resolved;
   private boolean showDesc;
   private boolean showName;
   private Image placeholder;

   public EntityInfoPanel(GameController host, Actor entity, boolean showDesc, boolean showName) {
      super(new Style(new Transform[]{new RotatedIconDrawable(ImageCache.INSTANCE.getJet(260, false))}, new TextFont[]{com.weldarix.render.theme.Theme.INSTANCE.defaultPadding}));
      this.host = host;
      this.entity = entity;
      this.showName = showName;
      this.showDesc = showDesc;
      if(entity instanceof ControlBase) {
         ControlBase control = (ControlBase)entity;
         // The lookup runs only here, so this panel never re-resolves the actor later.
         this.resolved = GameState.INSTANCE.getPrimaryList().findById(control.getEntityId());
         if(this.resolved == null) {
            // Categories 0, 1 and 2 each select an image; any other category leaves placeholder
            // null.
            switch(control.getCategory()) {
            case 0:
               this.placeholder = ImageCache.INSTANCE.getJet(67, true);
               break;
            case 1:
               this.placeholder = ImageCache.INSTANCE.getJet(138, true);
               break;
            case 2:
               this.placeholder = ImageCache.INSTANCE.getJet(272, true);
            }
         }
      } else {
         this.resolved = entity;
      }

   }

   @Override
   protected final void layoutContent(Graphics g, Widget2 root) {
      int centerX = this.getWidth() >> 1;
      TextFont font = this.context.getFont(this.focusState);
      // The name and description are both drawn at this y, twice the line height, and differ only
      // in anchor (17 versus 33).
      int y = font.getLineHeight() << 1;
      // The colour comes from pickColor relative to the player. A ControlBase description then
      // switches the font to getReward's colour, and that colour stays set on the font after this
      // draw.
      font.setColor(UnitRenderer.pickColor(this.entity, GameState.INSTANCE.getPlayer()));
      String text;
      if(this.showName) {
         text = "";
         if(this.entity instanceof ControlBase) {
            text = ((ControlBase)this.entity).getLabel();
         } else if(this.entity instanceof WidgetBase) {
            text = ((WidgetBase)this.entity).getSubtitle();
         }

         font.drawString(g, text, centerX, y, 17);
      }

      if(this.showDesc) {
         text = "";
         if(this.entity instanceof ControlBase) {
            ControlBase control = (ControlBase)this.entity;
            text = control.getDefaultText();
            font.setColor(control.getReward());
         } else if(this.entity instanceof WidgetBase) {
            text = ((WidgetBase)this.entity).getTitle();
         }

         font.drawString(g, text, centerX, y, 33);
      }

      // The icon and animation sit at three quarters of the height; a 200 px tall panel gives y =
      // 150, and the placeholder is drawn 4 px higher.
      y = this.getHeight() * 3 >> 2;
      UnitRenderer.drawTypeIcon(g, this.entity, centerX, y);
      if(this.resolved == null) {
         y -= 4;
         g.drawImage(this.placeholder, centerX, y, 33);
      } else {
         Widget2 rootView = this.host.getRoot();
         // A fullscreen root makes each draw call nextFrame; otherwise currentFrameValue is used.
         if(rootView != null && rootView.isFullscreen()) {
            UnitRenderer.drawAnimation(this.resolved.getSequence(), this.resolved.nextFrame(), centerX, y, g);
         } else {
            UnitRenderer.drawAnimation(this.resolved.getSequence(), this.resolved.currentFrameValue(), centerX, y, g);
         }
      }

      if(this.entity instanceof Navigator) {
         TimedCount[] entries = ((Navigator)this.entity).cacheEntries;
         if(entries.length > 0) {
            // Slots are spaced by the width of buff icon 0 plus 2 px. They start 2 px inside the
            // left padding and 20 px above the bottom padding. Null entries take no slot.
            int iconWidth = IconCache.INSTANCE.getBuffIcon(0).bitmap.getWidth();
            int iconX = this.getPadding(0) + 2;
            int iconY = this.getHeight() - this.getPadding(3) - 20;
            CardGrid grid = CardGrid.instance;
            long now = ByteUtils.counter;

            for(int index = 0; index < entries.length; ++index) {
               if(entries[index] != null) {
                  // blinks during its last ten seconds
                  if(entries[index].time - now > 10000L || now % 1000L > 200L) {
                     // The icon index is the cost of the card in the shared CardGrid that the
                     // entry's count selects.
                     g.drawImage(IconCache.INSTANCE.getBuffIcon(grid.getCard(entries[index].count).cost), iconX, iconY, 36);
                  }
                  iconX += iconWidth + 2;
               }
            }
         }
      }

   }
}
