package org.uma;

import android.content.Context;

/**
 * Holds the application context for the uma helpers; init() runs in Application.onCreate.
 */
public class UmaSdk {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
