/*
 * A scrollable widget that owns an ordered list of child widgets, lays them out through an
 * optional LayoutAlgorithm, and passes painting and input on to them. Changes to the children,
 * size, layout manager or scroll bars set dirty, and the next layoutContent call re-runs
 * layoutChildren before painting. Input is tried from the last child down: the point is shifted by
 * the scroll offset, and the first enabled, visible child containing it gets the event in its own
 * coordinates. A child whose isFocusable returns true is handled as a nested container.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;
import com.weldarix.c.geometry.ScrollMetrics;
import com.weldarix.layout.algorithm.LayoutAlgorithm;

import java.util.Vector;

public class WidgetContainer extends ScrollArea {
	private LayoutAlgorithm layoutManager;
	/**
	 * Set by each change that affects layout, and cleared only near the end of layoutChildren.
	 */
	protected boolean dirty;
	public final Vector children;

	public WidgetContainer(Style theme) {
		super(theme);
		children = new Vector();
	}

	public void clearChildren() {
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = (Widget) children.elementAt(i);
			// Each child's parent link is cleared before the list is emptied, and scrolling
			// returns to the origin.
			child.parent = null;
		}
		children.removeAllElements();

		scrollX = 0;
		scrollY = 0;
		dirty = true;
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		dirty = true;
	}

	protected void beforeLayout() {
	}

	@Override
	public void layoutContent(Graphics r, Widget2 view) {
		// Layout is deferred until the next paint.
		if (dirty) {
			layoutChildren();
		}

		boolean isScrollableX = isScrollableX();
		int left, right;

		// On a scrollable axis, the visible band in content coordinates runs from padding minus
		// scroll to that plus the inner size. Example: padding 4, scrollX 20 and inner width 100
		// give the band -16 to 84. A non-scrollable axis does no culling.
		if (isScrollableX) {
			left = getPadding(0) - scrollX;
			right = left + getInnerWidth();
		}
		else {
			left = right = 0;
		}

		boolean isScrollableY = isScrollableY();
		int top, bottom;

		if (isScrollableY) {
			top = getPadding(1) - scrollY;
			bottom = top + getInnerHeight();
		}
		else {
			top = bottom = 0;
		}

		// Graphics is shifted by the scroll offset while the children paint, then shifted back
		// before the scroll bars are drawn.
		r.translate(scrollX, scrollY);

		for (int i = 0; i < children.size(); i++) {
			Widget child = getChild(i);

			// A child is painted when its span overlaps the band on each scrollable axis, edges
			// included. A child at left 90 in the example above is skipped.
			if ((!isScrollableX || (child.getLeft() + child.getWidth() >= left && child
					.getLeft() <= right))
					&& (!isScrollableY || (child.getTop() + child.getHeight() >= top && child
							.getTop() <= bottom))) {
				child.paintClipped(r, view);
			}
		}

		r.translate(-scrollX, -scrollY);

		drawScrollBars(r, view);
	}

	public void setLayoutManager(LayoutAlgorithm layoutManager) {
		this.layoutManager = layoutManager;
		dirty = true;
	}

	public void addChild(Widget child) {
		children.addElement(child);
		child.parent = this;
		dirty = true;
	}

	public final void setContentLayout(Style theme) {
		horizontalBar = new ScrollBar(this, theme);
		dirty = true;
	}

	public final void setFooterLayout(Style theme) {
		verticalBar = new ScrollBar(this, theme);
		dirty = true;
	}

	/**
	 * Visibility changes are ignored for containers.
	 */
	@Override
	public final void setVisible(boolean show) {
	}

	public final Widget getChild(int i) {
		return (Widget) children.elementAt(i);
	}

	public void insertChild(Widget child) {
		// Index 0 is painted first and tried last for input.
		children.insertElementAt(child, 0);
	}

	@Override
	public boolean hitTest(int x, int y) {
		// Children are tried from last to first, so the one painted on top wins. Only the first
		// match is asked, and its result is returned even when false.
		int localX = x - scrollX;
		int localY = y - scrollY;

		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = getChild(i);
			if (child.enabled && child.visible && child.contains(localX, localY)) {
				return child.hitTest(localX - child.getLeft(), localY - child.getTop());
			}
		}

		return super.hitTest(x, y);
	}

	@Override
	public boolean onKeyPressed(int x, int y) {
		int localX = x - scrollX;
		int localY = y - scrollY;

		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = getChild(i);
			if (child.enabled && child.visible && child.contains(localX, localY)) {
				return child.onKeyPressed(localX - child.getLeft(), localY - child.getTop());
			}
		}

		return super.onKeyPressed(x, y);
	}

	@Override
	public final boolean onKeyReleased(int x, int y) {
		int localX = x - scrollX;
		int localY = y - scrollY;

		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = getChild(i);
			if (child.enabled && child.visible && child.contains(localX, localY)
					&& child.onKeyReleased(localX - child.getLeft(), localY - child.getTop())) {
				return true;
			}
		}

		return super.onKeyReleased(x, y);
	}

	@Override
	public boolean onPointerPressed(int x, int y) {
		// The scroll area gets the first chance at a press. Children are consulted only when it
		// declines.
		if (super.onPointerPressed(x, y)) {
			return true;
		}

		x -= scrollX;
		y -= scrollY;

		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = getChild(i);
			if (child.enabled && child.visible && child.contains(x, y)) {
				return child.onPointerPressed(x - child.getLeft(), y - child.getTop());
			}
		}

		return false;
	}

	@Override
	public boolean onPointerDragged(int x, int y) {
		int localX = x - scrollX;
		int localY = y - scrollY;

		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = getChild(i);
			if (child.enabled && child.visible) {
				if (child.contains(localX, localY)) {
					return child.onPointerDragged(localX - child.getLeft(), localY - child.getTop());
				}
			}
		}

		return super.onPointerDragged(x, y);
	}

	@Override
	public boolean onPointerReleased(int x, int y) {
		if (super.onPointerReleased(x, y)) {
			return true;
		}

		x -= scrollX;
		y -= scrollY;

		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = getChild(i);
			if (child.enabled && child.visible && child.contains(x, y)) {
				return child.onPointerReleased(x - child.getLeft(), y - child.getTop());
			}
		}

		return false;
	}

	/**
	 * index must be within the list, or Vector throws.
	 */
	public void removeChildAt(int index) {
		Widget child = (Widget) children.elementAt(index);
		child.parent = null;
		children.removeElementAt(index);
		dirty = true;
	}

	/**
	 * Returns the deepest interactive widget under the point, descending through nested
	 * containers. The matched leaf is focused even when it is not interactive, in which case null
	 * is returned. Only the topmost match is tried.
	 */
	public Widget findChildAt(int x, int y) {
		x -= scrollX;
		y -= scrollY;

		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = getChild(i);
			if (!child.enabled || !child.visible || !child.contains(x, y)) {
				continue;
			}

			if (child.isFocusable()) {
				return ((WidgetContainer) child).findChildAt(x - child.getLeft(),
						y - child.getTop());
			}

			child.focus();

			return child.isInteractive() ? child : null;
		}

		return null;
	}

	@Override
	public boolean onPointerMoved(int x, int y) {
		if (super.onPointerMoved(x, y)) {
			return true;
		}

		x -= scrollX;
		y -= scrollY;

		for (int i = children.size() - 1; i >= 0; i--) {
			Widget child = getChild(i);
			if (child.enabled && child.visible && child.contains(x, y)) {
				return child.onPointerMoved(x - child.getLeft(), y - child.getTop());
			}
		}

		return false;
	}

	@Override
	public final boolean isFocusable() {
		return true;
	}

	public void removeChild(Widget child) {
		// A widget that is not a child is ignored.
		int index = children.indexOf(child);

		if (index >= 0) {
			removeChildAt(index);
		}
	}

	@Override
	public final void setHeight(int height) {
		super.setHeight(height);
		dirty = true;
	}

	/**
	 * The beforeLayout hook runs first. Without a manager, the content size equals the inner area.
	 * With one, the manager measures first (a null result keeps the previous content size) and
	 * then positions the children.
	 */
	public void layoutChildren() {
		beforeLayout();

		if (layoutManager == null) {
			setContentSize(getInnerWidth(), getInnerHeight());
		}
		else {
			ScrollMetrics s = layoutManager.measure(this);
			if (s != null) {
				setContentSize(s.width, s.height);
			}
			layoutManager.layout(this);
		}

		// Nested containers are laid out after this container has positioned and sized them.
		for (int i = 0; i < children.size(); i++) {
			Widget child = getChild(i);
			if (child.isFocusable()) {
				((WidgetContainer) child).layoutChildren();
			}
		}

		// Scroll offsets are clamped to the content size. Example: content width 300 with scrollX
		// 450 becomes 300.
		if (scrollX > contentSize.width) {
			scrollX = contentSize.width;
		}
		if (scrollY > contentSize.height) {
			scrollY = contentSize.height;
		}

		// dirty is cleared before the scroll bars are laid out.
		dirty = false;

		layoutScrollBars();
	}
}
