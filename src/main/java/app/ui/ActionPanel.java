/*
 * A Page shown as a vertical LinearLayout that holds ButtonItems sorted by slot. Items of type 4
 * appear as buttons inside the panel. Items of any type other than 2, 3 and 4 go into the options
 * menu, using their list index as the menu id. One ItemClickListener, built by setListener, is
 * shared by every button and forwards button clicks, menu selections and the back key to the
 * ItemListener. The container consumes all touch and key events that reach it directly.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.host.ActivityHolder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ActionPanel extends Page implements View.OnKeyListener,
		View.OnTouchListener {

	protected List items = new LinkedList();
	protected ViewGroup container;
	protected ItemClickListener clickListener;
	protected TextView titleView;

	public ActionPanel() {
		this.container = new LinearLayout(ActivityHolder.instance.getActivity());
		((LinearLayout) this.container).setOrientation(LinearLayout.VERTICAL);
		container.setOnTouchListener(this);
		container.setOnKeyListener(this);
	}

	public final void addItem(ButtonItem item) {
		// Uses whichever click listener is current. setListener later reapplies its listener to
		// every item, so addItem and setListener can run in either order.
		item.getButton().setOnClickListener(clickListener);
		// only items of type 4 get a button inside the panel
		switch (item.value) {
		case 4:
			this.container.addView(item.getButton());
			break;
		default:
			break;
		}
		// keep the items sorted by slot
		int index = 0;
		// The new item goes before the first item with a greater slot, so equal slots keep
		// insertion order. With slots [1, 3], adding slot 2 inserts at index 1 and adding slot 3
		// appends.
		for (Iterator i = items.iterator(); i.hasNext();) {
			ButtonItem current = (ButtonItem) i.next();
			if (item.slot < current.slot) {
				items.add(index, item);
				return;
			}
			index++;
		}
		items.add(item);
	}

	public final void setListener(ItemListener listener) {
		if (listener == null) {
			this.clickListener = null;
		}
		else {
			this.clickListener = new ItemClickListener(this, listener);
		}
		for (Iterator i = items.iterator(); i.hasNext();) {
			((ButtonItem) i.next()).getButton().setOnClickListener(clickListener);
		}
	}

	@Override
	public final void onMenuItemSelected(MenuItem item) {
		// The menu id is the item's index at the time the menu was built, so the items list must
		// not change between building the menu and selecting from it.
		clickListener.callback.onItemClick(((ButtonItem) items.get(item.getItemId())),
				this);
		super.onMenuItemSelected(item);
	}

	public void setTitle(String title) {
		if (title == null) {
			if (this.titleView != null) {
				this.container.removeView(this.titleView);
				this.titleView = null;
			}
		}
		else {
			if (this.titleView == null) {
				this.titleView = new TextView(this.container.getContext());
				// Inserted at index 0 so the title sits above the buttons. A null title removes
				// it.
				this.container.addView(titleView, 0);
			}
			this.titleView.setText(title);
		}
	}

	@Override
	public final boolean onCreateMenu(Menu menu) {
		menu.clear();
		boolean included = false;
		int index = 0;
		for (Iterator i = items.iterator(); i.hasNext(); index++) {
			ButtonItem item = (ButtonItem) i.next();
			// items of type 4, 2 and 3 are not put into the options menu
			switch (item.value) {
			case 4:
			case 2:
			case 3:
				break;
			default:
				// Arguments are the group, the item id (the list index), the order (the slot) and
				// the title.
				menu.add(Menu.NONE, index, item.slot, item.getText());
				included = true;
				break;
			}
		}
		// Falls back to the Page result when no item went into the menu.
		return included || super.onCreateMenu(menu);
	}

	@Override
	public final boolean onKey2(int keyCode) {
		// Without a listener, no key is consumed. Returning true for back stops BaseActivity from
		// running the default back handling.
		if (this.clickListener == null) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// the back key triggers the first item of type 2 or 3
			for (Iterator i = items.iterator(); i.hasNext();) {
				ButtonItem item = (ButtonItem) i.next();
				switch (item.value) {
				case 2:
				case 3:
					this.clickListener.callback.onItemClick(item, this);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Consuming every key and touch event on the container keeps those events from reaching
		// views behind it.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public final View getView() {
		return this.container;
	}
}
