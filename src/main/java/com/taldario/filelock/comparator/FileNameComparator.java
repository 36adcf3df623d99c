/*
 * Orders files by name using the collator for the default locale.
 */
package com.taldario.filelock.comparator;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

public class FileNameComparator implements Comparator {

    private final Collator collator;

    public FileNameComparator() {
        collator = Collator.getInstance();
        // Strength 0 is primary, so only base letters count and differences in case or accent
        // compare equal; for example, "File" and "file" give 0.
        collator.setStrength(0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByName((File) lhs, (File) rhs);
    }

    public int compareByName(File o1, File o2) {
        return collator.compare(o1.getName(), o2.getName());
    }
}
