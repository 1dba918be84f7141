/*
 * A label whose text comes from a TextSource, read at construction and again during layout once
 * more than 1000 ms have passed since lastRefresh. After each refresh it resizes itself to fit the
 * new text.
 */
package com.weldarix.ui.widget;

import android.os.SystemClock;
import app.ui.Graphics;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;

public final class RefreshingIcon extends Label {
   private TextSource textSource;
   private long lastRefresh;

   public RefreshingIcon(Style theme, TextSource textSource) {
      super(theme, textSource.getText());
      this.textSource = textSource;
      this.lastRefresh = SystemClock.elapsedRealtime();
   }

   public RefreshingIcon(Style theme, TextSource textSource, int anchor) {
      super(theme, textSource.getText(), anchor);
      this.textSource = textSource;
      this.lastRefresh = SystemClock.elapsedRealtime();
   }

   public final void layoutContent(Graphics g, Widget2 parent) {
      if(SystemClock.elapsedRealtime() - this.lastRefresh > 1000L) {
         super.text = this.textSource.getText();
         TextFont font = super.context.getFont(0);
         // The new width is the measured text plus padding 0 and padding 2, and the new height is
         // one line plus padding 1 and padding 3, both using font 0 of the context.
         this.setWidth(font.measureString(super.text) + this.getPadding(0) + this.getPadding(2));
         this.setHeight(font.getLineHeight() + this.getPadding(1) + this.getPadding(3));
      }

      super.layoutContent(g, parent);
   }
}
