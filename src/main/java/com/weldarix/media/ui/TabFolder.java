/*
 * Tabbed container holding two children, a tab bar and a page container, and pairing each tab with
 * the page at the same index. Its public child-editing methods all throw, so tabs and pages enter
 * only through addTab, which keeps the two lists aligned. selectTab moves focus between tabs,
 * enables the chosen page and tells the listener. Before each layout, beforeLayout measures every
 * tab and splits the inner area, with the bar on top for direction 0 and on the left for direction
 * 1.
 */
package com.weldarix.media.ui;

import com.weldarix.layout.algorithm.FlowAlgorithm;
import com.weldarix.layout.algorithm.LayoutAlgorithm;
import com.weldarix.layout.position.PositionCallback;

public final class TabFolder
   extends WidgetContainer
{

   private int direction;

   private TabBar tabBar;

   private WidgetContainer pageContainer;

   public int selected = -1;

   public PositionCallback listener;

   public TabFolder(Style theme, Style tabBarTheme, Style pageTheme,
         int direction)
   {
      super(theme);

      // 0: horizontal, 1: vertical
      if (direction != 0 && direction != 1)
      {
         throw new IllegalArgumentException(
               "direction MUST be one of Style.HORIZONTAL or Style.VERTICAL");
      }

      this.direction = direction;

      tabBar = new TabBar(this, tabBarTheme);
      tabBar.setLayoutManager(new FlowAlgorithm());

      pageContainer = new WidgetContainer(pageTheme);

      // Goes through super.addChild because this class's own addChild throws.
      super.addChild(tabBar);
      super.addChild(pageContainer);
   }

   // Layout
   private static void measureTab(TabItem tab)
   {
      TextFont font = tab.context.getFont(tab.focusState);
      String title = tab.title == null ? "" : tab.title;
      // Horizontal tabs are sized to the title's width; vertical tabs stack one character per
      // line, so a 3-char title with a 16-pixel line height and 4 pixels of vertical padding is 48
      // + 8 = 56 tall and as wide as its first character.
      if (tab.orientation == 0)
      {
         tab.setWidth(font.measureString(title) + tab.getPadding(0)
               + tab.getPadding(2));
         tab.setHeight(font.getLineHeight() + tab.getPadding(1)
               + tab.getPadding(3));
      }
      else
      {
         tab.setWidth((title.length() > 0 ? font.measureChar(title.charAt(0)) : 0)
               + tab.getPadding(0) + tab.getPadding(2));
         tab.setHeight(font.getLineHeight() * title.length()
               + tab.getPadding(1) + tab.getPadding(3));
      }
   }

   public final void clearChildren()
   {
      throw new IllegalArgumentException("NOT allow the operation");
   }

   public final void setLayoutManager(LayoutAlgorithm algorithm)
   {
      throw new IllegalArgumentException("TabFolder NOT allow the operation");
   }

   public final void addChild(Widget widget)
   {
      throw new IllegalArgumentException("TabFolder NOT allow the operation");
   }

   /** Convenience method */
   public final void addTab(TabItem tab, Widget content)
   {
      // The tab takes the folder's direction so measureTab and TabItem draw it the matching way.
      tab.orientation = direction;
      tabBar.addChild(tab);
      pageContainer.addChild(content);

      // The first tab added becomes selected and focused; each later page starts disabled until
      // selectTab enables it.
      if (tabBar.children.size() == 1)
      {
         selected = 0;
         tab.focus();
      }
      else
      {
         content.setEnabled(false);
      }
   }

   public final void insertChild(Widget widget)
   {
      throw new IllegalArgumentException("TabFolder NOT allow the operation");
   }

   public final void removeChild(Widget widget)
   {
      throw new IllegalArgumentException("TabFolder NOT allow the operation");
   }

   public final void removeChildAt(int index)
   {
      throw new IllegalArgumentException("NOT allow the operation");
   }

   public final void selectTab(int index)
   {
      // Reselecting the current index skips the unfocus step but still refocuses and notifies the
      // listener; a negative index leaves no tab selected.
      if (selected != index)
      {
         if (selected >= 0)
         {
            tabBar.getChild(selected).unfocus();
            pageContainer.getChild(selected).setEnabled(false);
         }
      }

      selected = index;
      if (selected >= 0)
      {
         tabBar.getChild(index).focus();
         pageContainer.getChild(index).setEnabled(true);
         if (listener != null)
         {
            listener.placeItem(TabFolder.this, 1);
         }
      }
   }

   protected final void beforeLayout()
   {
      // All tabs share one bar size: the tallest tab sets the bar's height in horizontal mode and
      // the widest sets its width in vertical mode, each plus the bar's padding.
      if (direction == 0)
      {
         int tabHeight = 0;
         TabItem tab;
         int i = 0;
         while (i < tabBar.children.size())
         {
            tab = (TabItem) tabBar.getChild(i);
            measureTab(tab);
            if (tab.getHeight() > tabHeight)
            {
               tabHeight = tab.getHeight();
            }
            i++;
         }
         tabBar.setWidth(getInnerWidth());
         tabBar.setHeight(tabBar.getPadding(1) + tabHeight
               + tabBar.getPadding(3));
         tabBar.setLeft(getPadding(0));
         tabBar.setTop(getPadding(1));

         pageContainer.setWidth(getInnerWidth());
         // The page area gets whatever height the bar leaves, directly below it.
         pageContainer.setHeight(getInnerHeight() - tabBar.getHeight());
         pageContainer.setLeft(tabBar.getLeft());
         pageContainer.setTop(tabBar.getTop() + tabBar.getHeight());
      }
      else
      {
         int tabWidth = 0;
         TabItem tab;
         int i = 0;
         while (i < tabBar.children.size())
         {
            tab = (TabItem) tabBar.getChild(i);
            measureTab(tab);
            if (tab.getWidth() > tabWidth)
            {
               tabWidth = tab.getWidth();
            }
            i++;
         }
         tabBar.setWidth(tabBar.getPadding(0) + tabWidth
               + tabBar.getPadding(2));
         tabBar.setHeight(getInnerHeight());
         tabBar.setLeft(getPadding(0));
         tabBar.setTop(getPadding(1));

         // In vertical mode the pages sit to the right of the bar and keep the full inner height.
         pageContainer.setWidth(getInnerWidth() - tabBar.getWidth());
         pageContainer.setHeight(getInnerHeight());
         pageContainer.setLeft(tabBar.getLeft() + tabBar.getWidth());
         pageContainer.setTop(tabBar.getTop());
      }

      Widget child;
      // Every page gets the same bounds, filling the page container's inner box, so all pages
      // overlap in one area.
      for (int i = 0; i < pageContainer.children.size(); i++)
      {
         child = pageContainer.getChild(i);
         child.setWidth(pageContainer.getInnerWidth());
         child.setHeight(pageContainer.getInnerHeight());
         child.setLeft(pageContainer.getPadding(0));
         child.setTop(pageContainer.getPadding(1));
      }
   }
}
