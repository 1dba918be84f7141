/*
 * Base for single-line labels whose height comes from the theme's first font. Subclasses choose
 * the shown string through getDisplayText, which layoutContent draws inside the padding box and
 * skips when it is null or empty.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;

public abstract class LabelBase
   extends Widget
{

   protected String title;

   public String text;

   public int style;

   protected int alignment;

   public LabelBase(Style theme, String text, int alignment, int style)
   {
      super(theme);
      this.text = text;
      this.alignment = alignment;
      this.style = style;

      setHeight(theme.getFont(0).getLineHeight());// 高度有字体决定
   }

   protected abstract String getDisplayText();

   /** 获取用于显示的说明名 */
   public final String getText()
   {
      // Trims the stored text, so text must be non-null here, whereas isEmpty also accepts null.
      return text.trim();
   }

   /**
    * @see Widget#layoutContent(Graphics, Widget2)
    */
   protected final void layoutContent(Graphics g, Widget2 widget)
   {
      String text = getDisplayText();
      if (text != null && !"".equals(text))
      {
         context.getFont(focusState).drawStringAligned(g, text, getPadding(0),
               getPadding(1), getInnerWidth(), getInnerHeight(), 6);
      }
   }

   public final void setText(String text)
   {
      this.text = text;
   }

   public final boolean isEmpty()
   {
      return text == null || text.trim().length() == 0;
   }

}
