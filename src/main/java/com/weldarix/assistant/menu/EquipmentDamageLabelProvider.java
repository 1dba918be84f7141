/*
 * Supplies the damage text for an EquipmentScreen label and builds the same string as
 * DamageLabelProvider.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.navigation.Navigator;

final class EquipmentDamageLabelProvider implements TextSource {

	final EquipmentScreen owner;

	final Navigator stats;

	EquipmentDamageLabelProvider(EquipmentScreen owner,
                                Navigator stats) {
		this.owner = owner;
		this.stats = stats;
	}

	@Override
	public final String getText() {
		// Each getText call casts both values to int and returns "a ~ b", with the getAttack value
		// first.
		int mDamageMin = (int) this.stats.getAttack();
		int mDamageMax = (int) this.stats.getMagicAttack();
		return mDamageMin + " ~ " + mDamageMax;
	}
}
