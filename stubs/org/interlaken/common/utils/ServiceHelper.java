// Stand-in for the maker's interlaken SDK: system service lookup.
package org.interlaken.common.utils;

import android.content.Context;

public class ServiceHelper {
    public static Object getSystemService(Context context, String name) {
        return context.getSystemService(name);
    }
}
