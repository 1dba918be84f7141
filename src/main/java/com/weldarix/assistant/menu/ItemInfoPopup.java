/*
 * Opens a message dialog about an item slot, titled with the slot's stack description in its
 * quality color; the body describes the item for the current player.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.settings.ui.MessageDialog;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Slot;

// Popup describing an item; the two-argument form describes it against a second item.
public final class ItemInfoPopup extends MessageDialog
{

	public ItemInfoPopup(Slot equip)
	{
		// Both forms are half the screen wide and (height * 3) >> 2 tall, so a height of 480 gives
		// 360; no buttons are passed.
		super(TooltipText.describeStack(equip), TooltipText.qualityColor(equip), TooltipText.describeItem(equip, GameState.INSTANCE.getPlayer()), GameController.getScreenWidth() >> 1, GameController.getScreenHeight() * 3 >> 2, new MediaItem[0]);
	}

	public ItemInfoPopup(Slot item, Slot compareSlot)
	{
		// Here the body comes from describeEquipment, which weighs item against compareSlot,
		// instead of describeItem.
		super(TooltipText.describeStack(item), TooltipText.qualityColor(item), TooltipText.describeEquipment(item, compareSlot, GameState.INSTANCE.getPlayer()), GameController.getScreenWidth() >> 1, GameController.getScreenHeight() * 3 >> 2, new MediaItem[0]);
	}
}
