package org.solrirel.searchbrowser.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The search browser's server settings, read from the asset search_global.prop.
 */
public class BrowserConfig {
    private static BrowserConfig instance;
    private final Properties props = new Properties();

    private BrowserConfig(Context context) {
        try (InputStream in = context.getAssets().open("search_global.prop")) {
            props.load(in);
        } catch (Exception e) {
        }
    }

    public static synchronized BrowserConfig getInstance(Context context) {
        if (instance == null) {
            instance = new BrowserConfig(context.getApplicationContext());
        }
        return instance;
    }

    public String getUrlCheckServer() {
        return props.getProperty("urlcheck.host", "");
    }
}
