/*
 * Holds a TabFolder's tabs; its findChildAt reports no child at any point.
 */
package com.weldarix.media.ui;

final class TabBar
   extends WidgetContainer
{

   final TabFolder folder;

   public TabBar(TabFolder folder, Style theme)
   {
      super(theme);
      this.folder = folder;
   }

   public final Widget findChildAt(int x, int y)
   {
      return null;
   }
}
