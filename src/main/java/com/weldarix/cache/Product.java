/*
 * Immutable value holding a product's name, type, id, quantity, sort order, extra text and weight;
 * ORDER shares one ProductComparator for sorting product lists.
 */
package com.weldarix.cache;

import com.weldarix.collections.ObjectComparator;

public final class Product {
    /**
     * Ranks by weight, type, quantity and name; sortOrder takes no part.
     */
    public static final ObjectComparator ORDER = new ProductComparator();

    private String name;
    private byte type;
    private int id;
    private short quantity;
    private short sortOrder;
    private String extra;
    private int weight;

    public Product(String name, byte type, int id, short quantity, short sortOrder, String extra, int weight) {
        this.name = name;
        this.type = type;
        this.id = id;
        this.quantity = quantity;
        this.sortOrder = sortOrder;
        this.extra = extra;
        this.weight = weight;
    }

    public final String getName() {
        return name;
    }

    public final byte getType() {
        return type;
    }

    public final int getId() {
        return id;
    }

    public final short getQuantity() {
        return quantity;
    }

    public final short getSortOrder() {
        return sortOrder;
    }

    public final int getWeight() {
        return weight;
    }
}
