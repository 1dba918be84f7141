/*
 * Base for dialogs with a decorated title band and a content area below it. The constructor places
 * two copies of one corner image meeting at the horizontal centre, centres the title over them,
 * then sizes body to fill the inner area under that band. Subclasses put their content into
 * getBody(). The optional primary and secondary buttons sit in the band at its left and right
 * edges.
 */
package com.weldarix.ui.widget;

import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;

public abstract class BaseDialog extends Widget2 {
   protected Label titleLabel;
   protected MediaItem primaryButton;
   protected MediaItem secondaryButton;
   protected WidgetContainer body;

   public BaseDialog(String title, int width, int height) {
      super(Theme.INSTANCE.headerStyle, width, height);
      this.title = title;
      // The left corner ends exactly at the dialog's centre line, and the right corner starts
      // there. The two differ only in their third argument, 0 versus 2.
      Label leftCorner = new Label(Theme.INSTANCE.selectedTileStyle, ImageCache.INSTANCE.getJet(230, true), 0);
      leftCorner.setLeft(this.getWidth() / 2 - leftCorner.getWidth());
      leftCorner.setTop(this.getPadding(1));
      this.addChild(leftCorner);
      Label rightCorner = new Label(Theme.INSTANCE.selectedTileStyle, ImageCache.INSTANCE.getJet(230, true), 2);
      rightCorner.setLeft(this.getWidth() >> 1);
      rightCorner.setTop(this.getPadding(1));
      this.addChild(rightCorner);
      this.titleLabel = new Label(Theme.INSTANCE.tagStyle, title, 17);
      // Shift binds tighter than <, so the title is widened to at least half the inner width.
      if(this.titleLabel.getWidth() < this.getInnerWidth() >> 1) {
         this.titleLabel.setWidth(this.getInnerWidth() >> 1);
      }

      // Minus binds tighter than >>, so this is (width - titleWidth) / 2. For example, a width of
      // 200 and a title of 80 give 60.
      this.titleLabel.setLeft(this.getWidth() - this.titleLabel.getWidth() >> 1);
      // Centres the title vertically within the corner band, which starts at padding 1.
      this.titleLabel.setTop(this.getPadding(1) + (leftCorner.getHeight() - this.titleLabel.getHeight() >> 1));
      this.addChild(this.titleLabel);

      this.body = new WidgetContainer(Theme.INSTANCE.gridStyle);
      this.body.setLeft(this.getPadding(0));
      this.body.setTop(this.getPadding(1) + leftCorner.getHeight());
      this.body.setWidth(this.getInnerWidth());
      // The body takes the full inner height minus the corner band, so it ends at the inner bottom
      // edge.
      this.body.setHeight(this.getInnerHeight() - leftCorner.getHeight());
      this.addChild(this.body);
   }

   public final WidgetContainer getBody() {
      return this.body;
   }

   public final void addPrimaryButton(String text, PositionCallback callback) {
      this.primaryButton = new MediaItem(Theme.INSTANCE.mediaStyleAlt, text);
      this.primaryButton.setLeft(this.getPadding(0));
      // Both buttons sit 1 px below the top padding, inside the title band rather than in the
      // body.
      this.primaryButton.setTop(this.getPadding(1) + 1);
      this.primaryButton.setPlayer(callback);
      this.addChild(this.primaryButton);
   }

   public final void addSecondaryButton(String text, PositionCallback callback) {
      this.secondaryButton = new MediaItem(Theme.INSTANCE.mediaStyle, text);
      // Right-aligns this button using its own measured width and padding 2.
      this.secondaryButton.setLeft(this.getWidth() - this.secondaryButton.getWidth() - this.getPadding(2));
      this.secondaryButton.setTop(this.getPadding(1) + 1);
      this.secondaryButton.setPlayer(callback);
      this.addChild(this.secondaryButton);
   }
}
