// Stand-in for the maker's interlaken SDK: config read from a .prop asset file, with host lists picked at random.
package org.interlaken.common.config;

import android.content.Context;

import java.util.Random;

public class PropertyConfig extends a_2 {
    private static final Random random = new Random();

    public PropertyConfig(Context c, String propName, String charset, boolean reloadable) {
        super(c, propName, charset);
    }

    /** Value of one of key1..keyN, chosen at random. */
    public String getRandomProp(String key, int count) {
        return get(key + (random.nextInt(count) + 1));
    }
}
