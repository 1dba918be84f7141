/*
 * Keeps a set of CheckBoxes mutually exclusive and reports which one is checked. addItem links
 * each box back to the group, so a tap on a box calls placeItem here. placeItem clears all boxes,
 * checks the chosen one and forwards the choice to an optional listener. The checked box's tag is
 * the group's value.
 */
package com.weldarix.media.ui;

import java.util.Enumeration;
import java.util.Vector;
import com.weldarix.layout.position.PositionCallback;

public final class RadioGroup implements PositionCallback {
    public PositionCallback listener;
    private Vector items;

    public RadioGroup() {
        super();
        this.items = new Vector();
    }

    /**
     * Returns the tag of the first checked item in insertion order. It returns null when none is
     * checked or the group is empty.
     */
    public final Object getCheckedValue() {
        Object o;
        for (Enumeration<Object> elements = (Enumeration<Object>) this.items.elements(); elements.hasMoreElements(); ) {
            final CheckBox checkBox = (CheckBox) elements.nextElement();
            if (checkBox.isChecked()) {
                o = checkBox.getTag();
                return o;
            }
        }
        o = null;
        return o;
    }

    public final void selectIndex(final int index) {
        // Out-of-range indices are ignored. A valid index goes through placeItem, so the listener
        // also hears about selections made in code.
        if (index >= 0 && index < this.items.size()) {
            this.placeItem((Widget) this.items.elementAt(index), 1);
        }
    }

    @Override
    public final void placeItem(final Widget widget, final int n) {
        final Enumeration elements = this.items.elements();
        while (elements.hasMoreElements()) {
            ((CheckBox) elements.nextElement()).setChecked(false);
        }
        ((CheckBox) widget).setChecked(true);
        if (this.listener != null) {
            this.listener.placeItem(widget, 1);
        }
    }

    public final void addItem(final CheckBox checkBox, final Object tag) {
        checkBox.group = this;
        checkBox.setTag(tag);
        // Adding the same box twice stores it twice.
        this.items.addElement(checkBox);
    }
}
