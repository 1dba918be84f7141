/*
 * Handles the confirm button of the repair prompt. It closes the prompt, deletes locally stored
 * user records through ResourceStore, then posts a completion message.
 */
package com.weldarix.settings.ui;

import com.weldarix.resource.ResourceStore;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class RepairConfirmAction implements PositionCallback
{

	final SettingsDialog owner;

	RepairConfirmAction(SettingsDialog mainFrame)
	{
		this.owner = mainFrame;
	}

	@Override
	public final void placeItem(Widget it, int cell)
	{
		owner.frame.closeTopScreen();
		ResourceStore.INSTANCE.deleteUserRecords();
		owner.frame.postMessage("自助修复完成", 0x00ff00);
	}
}
