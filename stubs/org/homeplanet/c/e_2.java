// Stand-in for the maker's homeplanet SDK: short writer into the cross-process preferences.
package org.homeplanet.c;

import android.content.Context;

import org.homeplanet.prefs.CrossProcessPrefs;

public class e_2 {
    public static void a(Context context, String module, String key, boolean value) {
        CrossProcessPrefs.putBoolean(context, module, key, value);
    }
}
