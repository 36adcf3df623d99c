// Stand-in for the maker's odin SDK: makes the app's config from the class it hands in.
package org.odin;

import android.content.Context;
import android.util.Log;

public class OdinManager {
    private static Context appContext;
    private static OdinConfig config;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setConfigClass(Context context, Class<? extends OdinConfig> configClass) {
        try {
            config = configClass.newInstance();
        } catch (Exception e) {
            Log.w("Odin", "config " + configClass, e);
        }
    }

    public static OdinConfig getConfig() {
        return config;
    }
}
