package org.solrirel.searchbrowser.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The search browser's user settings.
 */
public class BrowserSettings {
    private static BrowserSettings instance;
    private final SharedPreferences prefs;

    private BrowserSettings(Context context) {
        prefs = context.getSharedPreferences("search_browser_settings", Context.MODE_PRIVATE);
    }

    public static synchronized BrowserSettings getInstance(Context context) {
        if (instance == null) {
            instance = new BrowserSettings(context.getApplicationContext());
        }
        return instance;
    }

    /** Whether pages matching a rewrite rule are sent to the rule's target (on by default). */
    public boolean isRewriteEnabled() {
        return prefs.getBoolean("url_rewrite", true);
    }

    public void setRewriteEnabled(boolean enabled) {
        prefs.edit().putBoolean("url_rewrite", enabled).apply();
    }
}
