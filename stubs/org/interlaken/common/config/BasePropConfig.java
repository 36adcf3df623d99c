// Stand-in for the maker's interlaken SDK: config read from a .prop asset file.
package org.interlaken.common.config;

import android.content.Context;

public class BasePropConfig extends a_2 {
    public BasePropConfig(Context c, String propName) {
        super(c, propName);
    }
}
