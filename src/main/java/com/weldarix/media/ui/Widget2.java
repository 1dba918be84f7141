/*
 * Stacks panels as a singly linked chain in which each panel holds at most one child drawn over
 * it, with a static root view shared by all panels for screen size and release. Input methods drop
 * events while a panel's touch block is active, ignore points outside it and pass the rest on in
 * its own coordinates. draw walks the chain from this panel down, painting a panel only when its
 * child does not cover the screen, and dims the area around the topmost panel when it is smaller
 * than the screen.
 */
package com.weldarix.media.ui;

import android.os.SystemClock;
import app.ui.Graphics;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameScreen;

/**
 * Layered panel. Each panel may hold one child panel that is drawn above it
 * and receives the touch events first.
 */
public class Widget2
   extends WidgetContainer
{

   private static ViewHost rootView;

   public static ViewHost getRootView()
   {
      return rootView;
   }

   public static void setSkin(ViewHost view)
   {
      rootView = view;
   }

   protected Widget2 parent2;

   protected Widget2 child;

   int clipLeft;

   int clipTop;

   int clipRight;

   int clipBottom;

   protected Widget hoverTarget;

   private long touchBlockedUntil = 0;

   protected String title = "";

   protected boolean partial;


   /**
    * Construct a panel with its w, h
    *
    * @param theme
    */
   public Widget2(Style theme, int w, int h)
   {
      super(theme);

      setWidth2(w);
      setRawHeight(h);

      // partial is fixed at construction, so setSkin must have supplied the root view before any
      // panel is built, and later moves do not change it.
      partial = !isFullscreen();
   }

   public final Widget2 getParent2()
   {
      return parent2;
   }

   public void onTick(long deltaTime)
   {
   }

   /** Attaches the panel at the end of the child chain */
   public void addChild(Widget2 widget)
   {
      if (widget == this)
         return;

      if (child == null)
      {
         child = widget;
         widget.parent2 = this;

         widget.blockTouch();
         // The new panel ignores touches for its first 500 ms, and the panel it attaches to has
         // any block lifted.
         touchBlockedUntil = 0;
      }
      else
      {
         child.addChild(widget);
      }
   }


   public final boolean hitTest(int x, int y)
   {
      if (isTouchBlocked())
         return false;

      if (contains(x, y))
      {
         // Coordinates become relative to the panel's left and top before the container looks for
         // a child.
         return super.hitTest(x - left, y - top);
      }
      else if (partial)
      {
         // A touch outside a panel that does not fill the screen closes that panel and returns
         // false.
         dismiss(); // 把可穿透的的排除。
      }
      return false;
   }

   public final void draw(Graphics g)
   {
      Widget2 dialog = this;

      for (;;)
      {
         // Records the graphics offset and clip size on every panel in the chain before painting.
         dialog.clipLeft = g.getOffsetX();
         dialog.clipTop = g.getOffsetY();
         dialog.clipRight = g.getClipWidth();
         dialog.clipBottom = g.getClipHeight();

         if (dialog.child == null)
         {
            // The topmost panel is painted last, after the dim fill is tiled over the bands above,
            // below, left and right of it when it does not cover the screen.
            if (!dialog.isFullscreen())
            {
               // dim the area around a panel that does not cover the screen
               if (dialog.top > 0)
               {
                  DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, 0, 0,
                        rootView.getMaxHeight(), dialog.top);
               }

               if (dialog.top + dialog.getHeight() < rootView.getMaxWidth())
               {
                  DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, 0,
                        dialog.top + dialog.getHeight(),
                        rootView.getMaxHeight(), rootView.getMaxWidth()
                              - dialog.getHeight() - dialog.top);
               }

               if (dialog.left > 0)
               {
                  DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, 0, dialog.top,
                        dialog.left, dialog.getHeight());
               }

               if (dialog.left + dialog.getWidth() < rootView.getMaxHeight())
               {
                  DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, dialog.left
                        + dialog.getWidth(), dialog.top, rootView.getMaxHeight()
                        - dialog.getWidth() - dialog.left, dialog.getHeight());
               }
            }

            dialog.paintClipped(g, dialog);
            break;
         }
         else if (!dialog.child.isFullscreen())
         {
            dialog.paintClipped(g, dialog);
         }

         dialog = dialog.child;
      }
   }


   public final boolean onKeyPressed(int screenX, int screenY)
   {
      if (isTouchBlocked())
         return false;

      if (contains(screenX, screenY))
      {
         return super.onKeyPressed(screenX - left, screenY - top);
      }

      return false;
   }

   public final boolean onPointerDragged(int screenX, int screenY)
   {
      if (isTouchBlocked())
         return false;

      if (contains(screenX, screenY))
      {
         return super.onPointerDragged(screenX - left, screenY - top);
      }

      return false;
   }


   public boolean onPointerPressed(int screenX, int screenY)
   {
      if (isTouchBlocked())
         return false;

      if (contains(screenX, screenY))
      {
         return super.onPointerPressed(screenX - left, screenY - top);
      }

      return false;
   }


   public final boolean onPointerReleased(int screenX, int screenY)
   {
      if (isTouchBlocked())
         return false;

      if (contains(screenX, screenY))
      {
         return super.onPointerReleased(screenX - left, screenY - top);
      }

      return false;
   }


   public final boolean onPointerMoved(int screenX, int screenY)
   {
      if (isTouchBlocked())
         return false;

      if (contains(screenX, screenY))
      {
         return super.onPointerMoved(screenX - left, screenY - top);
      }

      return false;
   }


   public final Widget findChildAt(int screenX, int screenY)
   {
      if (isTouchBlocked())
         return null;

      if (contains(screenX, screenY))
      {
         Widget target = super.findChildAt(screenX - left, screenY - top);
         // Returns a child only when it differs from the last hover target, unfocusing the old
         // one; pointing at the same child again yields null.
         if (target != null && target != hoverTarget)
         {
            if (hoverTarget != null)
               hoverTarget.unfocus();

            hoverTarget = target;
            return target;
         }
      }

      return null;
   }

   public final boolean isPartial()
   {
      return partial;
   }

   public final String getTitle()
   {
      return title;
   }

   public boolean isTouchBlocked()
   {
      return SystemClock.elapsedRealtime() < touchBlockedUntil;
   }

   public final void blockTouch()
   {
      // Example: when called at 10,000 ms of uptime, touches are ignored until 10,500 ms.
      touchBlockedUntil = SystemClock.elapsedRealtime() + 500;
   }

   public final boolean isFullscreen()
   {
      return left <= 0 && top <= 0 && getWidth() + left >= rootView.getMaxHeight()
            && getHeight() + top >= rootView.getMaxWidth();
   }

   public Widget2 getChild()
   {
      return child;
   }

   public Widget2 getLastChild()
   {
      return child != null ? child.getLastChild() : this;
   }

   /**
    * 递归销毁，从最上层开始
    */
   public final void removeChild()
   {
      if (child != null)
      {
         // The deepest links are cleared first, then this panel drops its child, so the whole
         // chain above this panel is unlinked.
         if (child.child != null)
         {
            child.removeChild();
         }

         child = null;
      }
   }

   public final void dismiss()
   {
      // The root panel releases the root view; any other panel asks its parent to drop it along
      // with everything above it.
      if (parent2 == null)
         rootView.release();
      else
         parent2.removeChild();
   }
}
