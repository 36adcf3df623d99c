/*
 * Orders AppInfo items with unselected ones first, then by label using the default-locale
 * Collator.
 */
package com.taldario.notification.manager;

import com.taldario.common.model.AppInfo;

import java.text.Collator;
import java.util.Comparator;

public class ReverseItemNameComparator implements Comparator {
    private final Collator collator;

    public ReverseItemNameComparator() {
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object a, Object b) {
       return this.compareItems((AppInfo)a, (AppInfo)b);
    }

    public int compareItems(AppInfo first, AppInfo second) {
        // Only the selection order is inverted relative to ItemNameComparator; labels still sort
        // ascending.
        if(first.isSelected() && !second.isSelected()) {
            return 1;
        } else if(!first.isSelected() && second.isSelected()) {
            return -1;
        }
        // Collator comparison follows locale rules rather than raw character codes.
        return this.collator.compare(first.getLabel(), second.getLabel());
    }
}
