// Stand-in for the maker's homeplanet SDK: start-up entry of the cross-process preferences.
package org.homeplanet.common;

import android.content.Context;

public class CrossProcessPrefs {
    public static void init(Context context) {
        org.homeplanet.prefs.CrossProcessPrefs.init(context);
    }
}
