/*
 * Maps a title to a section label. The base buckets are the digits, A–Z and a final '-' catch-all,
 * and create() picks the ICU subclass or DefaultAlphabetIndexer by IcuFlags.useIcu. When a label
 * normalizes to empty, getSectionName substitutes '#' for a digit, otherLabel for a letter, or a
 * bullet otherwise.
 */
package com.taldario.allapps.index;

import android.content.Context;

import java.util.Locale;

import com.taldario.allapps.IcuFlags;

public abstract class AlphabetIndexer {

    protected String otherLabel;

    private static final String BUCKETS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-";
    private static final int otherIndex = BUCKETS.length() - 1;

    protected AlphabetIndexer() {}

    public static AlphabetIndexer create(Context context) {
        if (IcuFlags.useIcu) {
            return new IcuAlphabetIndexer(context.getApplicationContext());
        } else {
            return new DefaultAlphabetIndexer(context.getApplicationContext());
        }
    }

    /**
     * Only the first character counts, upper-cased in the root locale: "maps" gives 'M', index 22;
     * "éclair" or an empty title gives the catch-all, 36.
     */
    public int bucketIndexOf(String normalizedTitle) {
        if (normalizedTitle.isEmpty())
            return otherIndex;
        int idx = BUCKETS.indexOf(normalizedTitle.substring(0, 1).toUpperCase(Locale.ROOT));
        if (idx != -1) {
            return idx;
        } else {
            return otherIndex;
        }
    }

    protected String bucketLabel(int bucketIndex) {
        return BUCKETS.substring(bucketIndex, bucketIndex + 1);
    }

    public String getSectionName(CharSequence query) {
        String normalized = IcuFlags.normalize(query);
        String label = bucketLabel(bucketIndexOf(normalized));
        if (IcuFlags.normalize(label).isEmpty() && normalized.length() > 0) {
            int c = normalized.codePointAt(0);
            if (Character.isDigit(c)) {
                label = "#";
            } else if (Character.isLetter(c)) {
                label = otherLabel;
            } else {
                label = "\u2219";
            }
        }
        return label;
    }

}
