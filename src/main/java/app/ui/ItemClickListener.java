package app.ui;

import android.view.View;

import java.util.Iterator;

/**
 * Shared click handler that maps a clicked view back to its ButtonItem and reports that item to
 * the callback along with the owning panel.
 */
final class ItemClickListener implements View.OnClickListener {

	final ActionPanel owner;
	protected ItemListener callback;

	public ItemClickListener(ActionPanel owner, ItemListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {

		// The default button from DefaultButtonPanel is reported directly even though it is not in
		// the owner's items. Other views are found by a linear search, and a view that matches no
		// item is ignored.
		if (DefaultButtonPanel.defaultButton.getButton() != view) {
			for (Iterator i = owner.items.iterator(); i.hasNext(); ) {
				ButtonItem item = (ButtonItem)i.next();
				if (item.getButton() == view) {
					this.callback.onItemClick(item, this.owner);
					return;
				}
			}
			return;
		}
		this.callback.onItemClick(DefaultButtonPanel.defaultButton, this.owner);

	}
}
