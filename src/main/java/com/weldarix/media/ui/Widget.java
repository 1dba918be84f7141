/*
 * Base for drawable UI elements. It holds a style that adjusts sizes and supplies padding, along
 * with focus, enabled and visible state, a parent container, a skin and a tag. paintClipped
 * intersects the view's clip with this widget's bounds, moves to the widget's origin and draws the
 * frame through render. It then narrows the clip by the padding, calls layoutContent for the
 * contents, and restores both the graphics state and the view's clip. The input handlers here
 * report the event as not handled.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;
import com.weldarix.c.geometry.Sprite;
import com.weldarix.layout.algorithm.LayoutParams;

public abstract class Widget extends Sprite {
	protected LayoutParams skin;
	protected Style context;
	/**
	 * 0 normal, 1 focused, 2 hidden, as set by focus, unfocus and setVisible.
	 */
	protected int focusState;
	protected WidgetContainer parent;
	protected Object tag;
	boolean enabled;
	public boolean visible;

	public Widget(Style theme) {
		focusState = 0;
		visible = true;
		enabled = true;

		context = theme;
		// The starting size is whatever the style yields for zero.
		setWidth(theme.adjustWidth(0));
		setHeight(theme.adjustHeight(0));
	}

	protected abstract void layoutContent(Graphics crayon, Widget2 rect);

	public void render(Graphics g) {
		context.drawComponent(g, this);
	}

	public final void setSkin(LayoutParams newSkin) {
		skin = newSkin;
	}

	public final void setTag(Object value) {
		tag = value;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean onPointerPressed(int x, int y) {
		return false;
	}

	public boolean isInteractive() {
		return false;
	}

	public boolean onPointerDragged(int x, int y) {
		return false;
	}

	public boolean onPointerMoved(int x, int y) {
		return false;
	}

	@Override
	public void setWidth(int width) {
		// Size changes go through the style. setWidth2 and setRawHeight bypass it.
		super.setWidth(context.adjustWidth(width));
	}

	public final int getInnerWidth() {
		// Padding directions 0 and 2 are subtracted from the width, and 1 and 3 from the height.
		return getWidth() - getPadding(0) - getPadding(2);
	}

	public final void setWidth2(int width) {
		super.setWidth(width);
	}

	public boolean onPointerReleased(int x, int y) {
		return false;
	}

	public boolean hitTest(int x, int y) {
		return false;
	}

	final void paintClipped(Graphics g, Widget2 view) {
		if (enabled) {
			// The view's clip fields are saved here and put back at the end, so siblings painted
			// afterwards see the parent's clip again.
			int clipLeft = view.clipLeft;
			int clipTop = view.clipTop;
			int clipRight = view.clipRight;
			int clipBottom = view.clipBottom;
			int x = g.getOffsetX() + left;
			int y = g.getOffsetY() + top;
			int width = getWidth();
			int height = getHeight();

			// clipRight and clipBottom hold extents measured from clipLeft and clipTop, not edges.
			// Example: clip starting at 0 with extent 100, and a widget at x 30 with width 50,
			// gives clipLeft 30 and extent 100-30=70, capped to 50. A widget at x -10 instead
			// gives extent -10+50-0=40.
			if (x > clipLeft) {
				view.clipLeft = x;
				view.clipRight = clipLeft + clipRight - x;
				if (view.clipRight > width) {
					view.clipRight = width;
				}
			}
			else {
				view.clipLeft = clipLeft;
				view.clipRight = x + width - clipLeft;
				if (view.clipRight > clipRight) {
					view.clipRight = clipRight;
				}
			}

			if (y > clipTop) {
				view.clipTop = y;
				view.clipBottom = clipTop + clipBottom - y;
				if (view.clipBottom > height) {
					view.clipBottom = height;
				}
			}
			else {
				view.clipTop = clipTop;
				view.clipBottom = y + height - clipTop;
				if (view.clipBottom > clipBottom) {
					view.clipBottom = clipBottom;
				}
			}

			int xOffset = left;
			int yOffset = top;
			// clipRect below works in the translated coordinates, which is why the offsets are
			// subtracted from the view clip.
			g.translate(xOffset, yOffset);

			int oldClipLeft = g.getClipLeft();
			int oldClipTop = g.getClipTop();
			int oldClipWidth = g.getClipWidth();
			int oldClipHeight = g.getClipHeight();
			g.clipRect(view.clipLeft - g.getOffsetX(), view.clipTop - g.getOffsetY(),
					view.clipRight, view.clipBottom);

			render(g);

			// Narrowed to the padded interior, so the contents cannot draw over the frame that
			// render just drew.
			g.clipRect(g.getClipLeft() + getPadding(0), g.getClipTop() + getPadding(1), g
					.getClipWidth()
					- getPadding(0) - getPadding(2), g.getClipHeight() - getPadding(1)
					- getPadding(3));

			layoutContent(g, view);

			g.setClip(oldClipLeft, oldClipTop, oldClipWidth, oldClipHeight);

			g.translate(-xOffset, -yOffset);

			view.clipLeft = clipLeft;
			view.clipTop = clipTop;
			view.clipRight = clipRight;
			view.clipBottom = clipBottom;
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		// Hiding sets focus state 2, and showing resets it to 0.
		focusState = visible ? 0 : 2;
	}

	public boolean isFocusable() {
		return false;
	}

	public final int getInnerHeight() {
		return getHeight() - getPadding(1) - getPadding(3);
	}

	public boolean onKeyPressed(int x, int y) {
		return false;
	}

	@Override
	public void setHeight(int height) {
		super.setHeight(context.adjustHeight(height));
	}

	public boolean onKeyReleased(int x, int y) {
		return false;
	}

	public final void setRawHeight(int k) {
		super.setHeight(k);
	}

	public void focus() {
		// focus and unfocus have no effect on a hidden widget, so state 2 lasts until
		// setVisible(true).
		if (visible) {
			focusState = 1;
		}
	}

	public void unfocus() {
		if (visible) {
			focusState = 0;
		}
	}

	public final int getPadding(int direction) {
		return context.getItemExtent(direction);
	}

	public final Object getTag() {
		return tag;
	}

	public final LayoutParams getSkin() {
		return skin;
	}

	public final WidgetContainer getParent() {
		return parent;
	}
}
