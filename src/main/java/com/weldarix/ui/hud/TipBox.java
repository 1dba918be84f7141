/*
 * Shows a box of text lines centred on its position for a limited time. The 3000 passed to
 * TimedWidget and the remaining check in draw tie the display to that timer. Callers fill lines,
 * textColor and skipDraw directly. Setting skipDraw suppresses exactly one draw call.
 */
package com.weldarix.ui.hud;

import java.util.Enumeration;
import java.util.Vector;

import app.ui.Graphics;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.media.ui.TextFont;
import com.weldarix.render.theme.Theme;

public final class TipBox extends TimedWidget {
   /**
    * Holds String elements; draw casts each one to String.
    */
   public Vector lines = new Vector();
   public int textColor;
   /**
    * Suppresses the next draw call only, then clears itself.
    */
   public boolean skipDraw;

   public TipBox(int x, int y) {
      super(3000);
      this.layout(x, y, 0, 0, 20);
   }

   public final void tick(long time) {
      super.tick(time);
   }

   public final void draw(Graphics g) {
      if(this.skipDraw) {
         this.skipDraw = false;
      } else if(this.remaining > 0) {
         int boxWidth = 0;
         int boxHeight = 10;
         TextFont font = Theme.INSTANCE.tightPadding;

         // The box is the widest line plus 20 px, and 10 px plus one line height per line. For
         // example, lines measuring 60 and 90 with a 12 px line height give a box of 110 by 34.
         for(Enumeration lineEnum = this.lines.elements(); lineEnum.hasMoreElements(); boxHeight += font.getLineHeight()) {
            boxWidth = Math.max(boxWidth, font.measureString((String)lineEnum.nextElement()) + 20);
         }

         DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, this.posX - boxWidth / 2, this.posY - boxHeight / 2, boxWidth, boxHeight);
         font.setColor(this.textColor);
         // Text starts half the total text height above posY, so the block sits vertically centred
         // in the box, with the 10 px spare split above and below.
         int lineY = this.posY - this.lines.size() * font.getLineHeight() / 2;

         for(Enumeration lineEnum = this.lines.elements(); lineEnum.hasMoreElements(); lineY += font.getLineHeight()) {
            font.drawString(g, (String)lineEnum.nextElement(), this.posX, lineY, 17);
         }
      }

   }

   public final boolean isVisible() {
      return false;
   }

   public final void drawText(GameController controller, String text, int color) {
   }

   public final boolean onClick(int x, int y) {
      return false;
   }
}
