/*
 * Handles the cancel button of the repair prompt by closing the top screen of the settings
 * dialog's controller; both arguments are ignored.
 */
package com.weldarix.settings.ui;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class RepairCancelAction implements PositionCallback
{
	final SettingsDialog owner;

	RepairCancelAction(SettingsDialog mainFrame)
	{
		this.owner = mainFrame;
	}

	@Override
	public final void placeItem(Widget it, int cell)
	{
		owner.frame.closeTopScreen();
	}
}
