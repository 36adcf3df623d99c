/*
 * Orders AppInfo items with selected ones first, then by label using a Collator for the default
 * locale.
 */
package com.taldario.notification.manager;

import com.taldario.common.model.AppInfo;

import java.text.Collator;
import java.util.Comparator;

public class ItemNameComparator implements Comparator {
    private final Collator collator;

    public ItemNameComparator() {
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object a, Object b) {
       // Raw Comparator: any argument that is not an AppInfo throws ClassCastException.
       return this.compareItems((AppInfo)a, (AppInfo)b);
    }

    public int compareItems(AppInfo first, AppInfo second) {
        if(first.isSelected() && !second.isSelected()) {
            return -1;
        } else if(!first.isSelected() && second.isSelected()) {
            return 1;
        }
        // Collator comparison follows locale rules rather than raw character codes.
        return this.collator.compare(first.getLabel(), second.getLabel());
    }
}
