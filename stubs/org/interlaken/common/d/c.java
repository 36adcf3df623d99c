// Stand-in for the maker's interlaken SDK: system service lookup.
package org.interlaken.common.d;

import android.content.Context;

public class c {
    public static Object a(Context context, String name) {
        return context.getSystemService(name);
    }
}
