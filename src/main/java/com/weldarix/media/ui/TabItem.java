/*
 * Tab label that draws its title inside its padding, aligned when horizontal and centered when
 * vertical, and selects itself when touched.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;

public final class TabItem
   extends Widget
{

   protected String title;

   protected int orientation;


   public TabItem(Style theme, String title)
   {
      super(theme);
      this.title = title;
   }

   protected final void layoutContent(Graphics g, Widget2 rect)
   {
      if (title != null)
      {
         TextFont font = context.getFont(focusState);
         if (orientation == 0)
         {
            font.drawStringAligned(g, title, getPadding(0), getPadding(1),
                  getInnerWidth(), getInnerHeight(), 3);
         }
         else
         {
            font.drawStringCentered(g, title, getPadding(0), getPadding(1),
                  getInnerWidth(), getInnerHeight());
         }
      }
   }

   /**
    * Finds its own index among the tab bar's children and asks the folder, the bar's parent, to
    * select that page; it claims every touch by returning true, even when no index matches.
    */
   public final boolean hitTest(int x, int y)
   {
      TabFolder folder;
      for (int i = 0; i < parent.children.size(); i++)
      {
         if (this == parent.getChild(i))
         {
            folder = (TabFolder) parent.parent;
            folder.selectTab(i);
            break;
         }
      }
      return true;
   }
}
