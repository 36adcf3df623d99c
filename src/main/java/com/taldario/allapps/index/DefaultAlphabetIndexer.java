package com.taldario.allapps.index;

import android.content.Context;

/**
 * The 0-9, A-Z buckets of AlphabetIndexer, used where ICU is not available.
 */
public class DefaultAlphabetIndexer extends AlphabetIndexer {

    public DefaultAlphabetIndexer(Context context) {
        otherLabel = "\u2219";
    }
}
