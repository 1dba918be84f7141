/*
 * A button whose caption comes from a TextSource. It is read once at construction and read again
 * in layoutContent whenever more than 1000 ms have passed since lastRefresh.
 */
package com.weldarix.ui.widget;

import android.os.SystemClock;
import app.ui.Graphics;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;

public final class RefreshingButton extends MediaItem {
   private TextSource textSource;
   /**
    * Set only in the constructor; layoutContent compares against it.
    */
   private long lastRefresh;

   public RefreshingButton(Style theme, TextSource textSource) {
      super(theme, textSource.getText());
      this.textSource = textSource;
      this.lastRefresh = SystemClock.elapsedRealtime();
   }

   /**
    * Only the text is replaced here. The button's size is not re-measured, unlike RefreshingIcon.
    */
   public final void layoutContent(Graphics g, Widget2 parent) {
      if(SystemClock.elapsedRealtime() - this.lastRefresh > 1000L) {
         super.text = this.textSource.getText();
      }

      super.layoutContent(g, parent);
   }
}
