/*
 * Container with a header row above a TableView body, stacked by a flow layout. Its child-editing
 * methods all throw, so callers fill header and body directly. The table listens for the body's
 * selection and forwards it to its own listener.
 */
package com.weldarix.media.ui;

import com.weldarix.layout.algorithm.FlowAlgorithm;
import com.weldarix.layout.position.PositionCallback;

public final class Table
   extends WidgetContainer
   implements PositionCallback
{

   public WidgetContainer header;

   public TableView body;

   /** OnSelectListener */
   public PositionCallback listener;

   public Table(Style theme, Style headerTheme, Style bodyTheme)
   {
      super(theme);
      setLayoutManager(new FlowAlgorithm());

      header = new WidgetContainer(headerTheme);
      super.addChild(header);
      body = new TableView(bodyTheme);
      body.selectionListener = this;
      super.addChild(body);
   }

   public final void clearChildren()
   {
      throw new IllegalArgumentException("Table NOT allow the operation");
   }

   public final void addChild(Widget item)
   {
      throw new IllegalArgumentException("Table NOT allow the operation");
   }

   /**
    * Ignores which widget changed and its state, always passing this table and 1 on.
    */
   public final void placeItem(Widget component, int state)
   {
      if (listener != null)
      {
         listener.placeItem(this, 1);
      }
   }

   public final void insertChild(Widget item)
   {
      throw new IllegalArgumentException("Table NOT allow the operation");
   }

   public final void removeChild(Widget item)
   {
      throw new IllegalArgumentException("Table NOT allow the operation");
   }

   public final void removeChildAt(int index)
   {
      throw new IllegalArgumentException("Table NOT allow the operation");
   }

   protected final void beforeLayout()
   {
      // Header height is its tallest child plus vertical padding, and the body takes the rest: an
      // inner height of 300 with children 20 and 24 tall and padding 2 each gives a 28-pixel
      // header and a 272-pixel body.
      if (header != null)
      {
         int headerHeight = 0;
         for (int i = 0; i < header.children.size(); i++)
         {
            Widget child = header.getChild(i);
            if (child.getHeight() > headerHeight)
            {
               headerHeight = child.getHeight();
            }
         }

         header.setWidth(getInnerWidth());
         header.setHeight(headerHeight + header.getPadding(1)
               + header.getPadding(3));
      }

      body.setHeight(getInnerHeight() - header.getHeight());
      body.setWidth(getInnerWidth());
   }
}
