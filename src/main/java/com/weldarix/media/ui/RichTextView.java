/*
 * Shows scrollable, wrapped text with inline color and icon tags written in square brackets.
 * setText and appendText only fill the char buffer and mark it dirty, and the next layoutContent
 * calls wrapText. wrapText compiles the buffer into layoutData, a byte stream where each header
 * byte holds a command in its top three bits and a count of source characters in its low five
 * bits, with some commands followed by argument bytes. layoutContent replays that stream,
 * advancing its buffer offset by each count and keeping colors on tagStack so that closing tags
 * restore them.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.resource.IconCache;
import java.io.ByteArrayOutputStream;
import java.util.Stack;

public class RichTextView
   extends ScrollArea
{

   /**
    * Holds the raw text including tag markup; only the first textLength chars are valid, and its
    * length caps appendText.
    */
   private char[] buffer;

   private int textLength;

   private byte[] layoutData;

   private boolean dirty;

   private TextFont font;

   private Stack tagStack;

   private final int lineSpacing;

   public RichTextView(Style theme, Style expThumb, String text)
   {
      super(theme);
      buffer = new char[1024];
      tagStack = new Stack();

      if (expThumb != null)
      {
         verticalBar = new ScrollBar(this, expThumb);
      }
      font = theme.getFont(focusState).copy();
      // The extra gap between lines is the font metrics' bottom minus descent, added after every
      // line but the last.
      lineSpacing = font.getPaint().paint.getFontMetricsInt().bottom - font.getPaint().paint.getFontMetricsInt().descent;

      setText(text);
   }

   /** Parse command. Return consumed characters and img width for icon command. */
   private static int[] parseTag(String tag, ByteArrayOutputStream output)
   {
      if (tag.length() <= 0)
      {
         return new int[] { 0, 0 };
      }

      // The count includes both brackets: for [#=ff0000] the tag is 8 chars, so 10 source chars
      // are consumed and the header byte is 0x40|10 = 0x4A, followed by three color bytes.
      int totalParsed = tag.length() + 2;
      if (tag.charAt(0) == '/')
      {
         String subTag = tag.substring(1);
         if ("#".equals(subTag))
         { // [/#]
            output.write(0x60 | totalParsed); // 01100000
                                              // BBBBB : number of
                                              // parsed characters
            return new int[] { totalParsed, 0 };
         }
      }
      else
      {
         int i = tag.indexOf('=');
         if (i > 0)
         {
            String key = tag.substring(0, i);
            String value = tag.substring(i + 1);

            try
            {
               if ("#".equals(key))
               {
                  int color = Integer.parseInt(value, 16);
                  // [#=rrggbb]
                  output.write(0x40 | totalParsed); // 01000000
                                                    // BBBBB :
                                                    // number of
                                                    // parsed
                                                    // characters
                  output.write(color >>> 16);
                  output.write(color >>> 8);
                  output.write(color);
                  return new int[] { totalParsed, 0 };
               }
               else if ("i".equals(key))
               {
                  // An icon tag is command 4 followed by one byte of icon index, and the icon's
                  // width is returned so wrapText can wrap before it.
                  int iconIndex = Integer.parseInt(value);
                  Image icon = IconCache.INSTANCE.getUubIcon(iconIndex);
                  int iconWidth = icon.bitmap.getWidth();
                  // [i=N]
                  output.write(0x80 | (totalParsed += 4)); // 10000000
                                                           // BBBBB :
                                                           // number
                                                           // of parsed
                                                           // characters
                  output.write(iconIndex);
                  return new int[] { totalParsed, iconWidth };
               }
            }
            catch (Exception e)
            {
            }
         }
      }
      // Unknown keys, unparsable numbers and any exception from the icon lookup end here, and the
      // zero count makes wrapText draw the bracket as ordinary text.
      return new int[] { 0, 0 };
   }

   public final String getText()
   {
      return new String(buffer, 0, textLength);
   }

   public final void layoutContent(Graphics g, Widget2 rect)
   {
      if (dirty)
      {
         wrapText();
      }

      int x = getPadding(0);
      // Text is drawn at overy + scrollY, so the loop stops once a line starts below the inner
      // height, and lines whose bottom is above zero are skipped without drawing.
      int y = getPadding(1) + scrollY;

      int overy;
      int overx;
      g.translate(x, y);
      int offset = 0;
      overx = 0;
      overy = 0;
      font.setColor(0xffffff);
      for (int i = 0; i < layoutData.length && scrollY + overy <= getInnerHeight(); i++)
      {
         byte theadr = layoutData[i];
         // low 5 bits: number of characters, high 3 bits: command
         int num = theadr & 0x1f;
         switch ((theadr & 0xFF) >>> 5)
         {
         case 0: // draw string
            if ((font.getLineHeight()) + overy + scrollY >= 0)
            {
               font.drawCharArray(g, buffer, offset, num, overx, overy);
               overx += font.measureChars(buffer, offset, num);
            }
            break;
         case 1: // new line
            overy += (font.getLineHeight()) + lineSpacing;
            overx = 0;
            break;
         case 2: // set color
            tagStack.push(new Integer(font.getColor()));
            // The three bytes after a color header are red, green and blue; the pre-increments
            // consume them so the loop continues at the next header.
            font.setColor((layoutData[++i] & 0xFF) << 16
                  | (layoutData[++i] & 0xFF) << 8 | layoutData[++i] & 0xFF);
            break;
         case 3: // restore color
            if (!tagStack.isEmpty())
            {
               font.setColor(((Integer) tagStack.pop()).intValue());
            }
            break;
         case 4: // draw icon
            i++;

            if ((font.getLineHeight()) + overy + scrollY >= 0)
            {
               Image icon = IconCache.INSTANCE.getUubIcon(layoutData[i]);
               g.drawImage(icon, overx, (font.getLineHeight()) + overy, 36);
               overx += icon.bitmap.getWidth();
            }
            break;
         }

         // Skipped lines still advance offset here, so the buffer position stays in step with the
         // stream even when nothing is drawn.
         offset += num;
      }

      g.translate(-x, -y);
      tagStack.removeAllElements();

      if (verticalBar != null && verticalBar.visible)
      {
         verticalBar.layoutContent(g, rect);
      }
   }

   public final void setText(String src)
   {
      char[] newText = src.toCharArray();
      // The buffer only grows here and never shrinks, so a long setText raises the capacity that
      // appendText later keeps to.
      if (newText.length > buffer.length)
      {
         buffer = new char[newText.length];
      }

      textLength = newText.length;
      System.arraycopy(newText, 0, buffer, 0, textLength);
      dirty = true;
   }

   public final void appendText(String more)
   {
      char[] attachment = more.toCharArray();
      if (attachment.length > buffer.length)
      {
         // only the tail of an oversized attachment fits
         System.arraycopy(attachment, attachment.length - buffer.length,
               buffer, 0, buffer.length);
         textLength = buffer.length;
      }
      else if (textLength + attachment.length > buffer.length)
      {
         // Drops the oldest characters to make room: with a 1024-char buffer holding 1000 chars,
         // appending 50 gives spaceNeeded 26, so the first 26 chars are discarded, the rest shift
         // to the front and the new text lands at index 974.
         int spaceNeeded = textLength + attachment.length - buffer.length;
         System.arraycopy(buffer, spaceNeeded, buffer, 0, textLength
               - spaceNeeded);
         System.arraycopy(attachment, 0, buffer, textLength - spaceNeeded,
               attachment.length);
         textLength = buffer.length;
      }
      else
      {
         System.arraycopy(attachment, 0, buffer, textLength, attachment.length);
         textLength += attachment.length;
      }

      dirty = true;
   }

   public final boolean isScrollableX()
   {
      return false;
   }

   public final void wrapText()
   {
      // preParsedNum counts plain characters waiting to be emitted as one draw-string byte; it is
      // flushed before each newline, tag or wrap, and at 31 because the count field has five bits.
      int preParsedNum = 0;
      int availWidth = getInnerWidth();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int lineWidth = 0;
      int totalLine = 1;
      mainLoop: for (int i = 0; i < textLength; i++)
      {
         char theChar = buffer[i];
         if (theChar == '\n')
         {
            if (preParsedNum > 0)
            {
               baos.write(preParsedNum);
               preParsedNum = 0;
            }

            // 0x21 is command 1 with a count of 1, so the newline consumes the '\n' character in
            // the buffer.
            baos.write(0x21); // 0010 0001, 0 means linefeed
            lineWidth = 0;
            totalLine++;
         }
         else
         {
            if (theChar == '[')
            {
               // find the closing ']'; another '[' or the end of text means no tag
               int j = i + 1;
               while (j < textLength && buffer[j] != '[' && buffer[j] != ']')
               {
                  j++;
               }
               if (j >= textLength || buffer[j] == '[')
               {
                  // Setting j to 0 fails the j > i + 1 test below, so an unclosed '[' or one
                  // followed by another '[' is measured and drawn as an ordinary character; '[]'
                  // fails the same test.
                  j = 0;
               }

               if (j > i + 1)
               {
                  if (preParsedNum > 0)
                  {
                     baos.write(preParsedNum);
                     preParsedNum = 0;
                  }

                  String rst = new String(buffer, i + 1, j - i - 1);
                  ByteArrayOutputStream tagOut = new ByteArrayOutputStream();
                  int[] condition = parseTag(rst, tagOut);
                  int lenOfRst = condition[0];
                  int extraWidth = condition[1];
                  if (lenOfRst > 0)
                  {
                     // Advances by the consumed length minus one because the loop's own increment
                     // steps past the closing ']'.
                     i += (lenOfRst - 1);
                     if (lineWidth + extraWidth > availWidth)
                     {
                        // 0x20 is a newline with a zero count: a wrap inserts a line break without
                        // consuming any buffer characters.
                        baos.write(0x20);
                        totalLine++;
                        lineWidth = extraWidth;
                     }
                     else
                     {
                        lineWidth += extraWidth;
                     }
                     baos.write(tagOut.toByteArray(), 0, tagOut.size());
                     continue mainLoop;
                  }
               }
            }

            int w0 = font.measureChar(theChar);
            if (lineWidth + w0 > availWidth)
            {
               // Flushes the run so far, breaks the line and starts the new line's run with the
               // character that did not fit.
               baos.write(preParsedNum);
               baos.write(0x20);
               totalLine++;
               lineWidth = w0 + font.getSpacing();

               preParsedNum = 1;
            }
            else
            {
               if (preParsedNum == 31)
               {
                  baos.write(preParsedNum);
                  lineWidth += w0 + font.getSpacing();

                  preParsedNum = 1;
               }
               else

               {
                  lineWidth += w0 + font.getSpacing();
                  preParsedNum++;
               }
            }
         }
      }

      if (preParsedNum > 0)
      {
         baos.write(preParsedNum);
      }

      layoutData = baos.toByteArray();
      // Height example: 3 lines of a 20-pixel font with 4 pixels of spacing give 20*3 + 4*2 = 68.
      setContentSize(getInnerWidth(), font.getLineHeight() * totalLine
            + (lineSpacing) * (totalLine - 1));
      dirty = false;

      scrollY = 0;
      layoutScrollBars();
   }
}
