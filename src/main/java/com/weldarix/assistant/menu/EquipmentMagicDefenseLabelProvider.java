/*
 * Supplies the magic-defense text for an EquipmentScreen label: each getText call converts the
 * Navigator's current getMagicDefense value with Short.toString.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.navigation.Navigator;

final class EquipmentMagicDefenseLabelProvider implements TextSource {

	final EquipmentScreen owner;

	final Navigator stats;

	EquipmentMagicDefenseLabelProvider(EquipmentScreen owner,
                                      Navigator stats) {
		this.owner = owner;
		this.stats = stats;
	}

	@Override
	public final String getText() {
		return Short.toString(this.stats.getMagicDefense());
	}
}
