package com.weldarix.shop.ui;

import com.weldarix.item.Slot;

/**
 * Hooks between an item box and the code deciding which items can be picked.
 */
public interface SelectionListener {

    /**
     * Checks an item shown in an item box; a true result disables its cell.
     * 
     * @param item  Item to check
     */
    boolean isSelectable(Slot item);

    void reset();

    void select(int count);

    void clearSelection();
}
