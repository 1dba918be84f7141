/*
 * Sorts products with the largest weight first, then larger type, larger quantity, and names in
 * reverse order.
 */
package com.weldarix.cache;

import com.weldarix.collections.ObjectComparator;

final class ProductComparator implements ObjectComparator {
    @Override
    public final int compare(Object a, Object b) {
        Product p1 = (Product) a;
        Product p2 = (Product) b;
        int result;

        if (p2.getWeight() != p1.getWeight()) {
            // p2 minus p1 makes it descending: weights 5 and 3 give 3 - 5 = -2, so the heavier
            // product comes first.
            result = p2.getWeight() - p1.getWeight();
        } else if (p2.getType() != p1.getType()) {
            result = p2.getType() - p1.getType();
        } else if (p2.getQuantity() != p1.getQuantity()) {
            result = p2.getQuantity() - p1.getQuantity();
        } else {
            result = p2.getName().compareTo(p1.getName());
        }

        return result;
    }
}
