/*
 * Supplies the armor text for an EquipmentScreen label: each getText call returns the Navigator's
 * current defense as a decimal string, the same text ArmorLabelProvider produces.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.navigation.Navigator;

final class EquipmentArmorLabelProvider implements TextSource {

	final EquipmentScreen owner;

	final Navigator stats;

	EquipmentArmorLabelProvider(EquipmentScreen owner,
                               Navigator stats) {
		this.owner = owner;
		this.stats = stats;
	}

	@Override
	public final String getText() {
		return Integer.toString(this.stats.getDefense());
	}
}
