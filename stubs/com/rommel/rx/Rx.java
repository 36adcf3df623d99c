// Stand-in for the maker's rommel rx helper: keeps the application context its tasks run with.
package com.rommel.rx;

import android.content.Context;

public class Rx {
    private static volatile Context appContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static Context getContext() {
        return appContext;
    }
}
