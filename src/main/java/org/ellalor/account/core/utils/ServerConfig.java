package org.ellalor.account.core.utils;

import android.content.Context;
import java.io.InputStream;
import java.util.Properties;

/**
 * The account server settings, read from the asset account_global.prop: account.host (the base
 * URL, ending with "/"), and the EU manage-data page (manage.enabled, manage.url).
 */
public class ServerConfig {
    private static ServerConfig instance;
    private final Properties props = new Properties();

    private ServerConfig(Context context) {
        try (InputStream in = context.getAssets().open("account_global.prop")) {
            props.load(in);
        } catch (Exception e) {
        }
    }

    public static synchronized ServerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ServerConfig(context.getApplicationContext());
        }
        return instance;
    }

    public static ServerConfig get(Context context) {
        return getInstance(context);
    }

    public String getBaseUrl() {
        return props.getProperty("account.host", "");
    }

    public String getHost() {
        return getBaseUrl();
    }

    public boolean isEnabled() {
        return Boolean.parseBoolean(props.getProperty("manage.enabled", "false"));
    }

    public String getManageUrl() {
        return props.getProperty("manage.url", "");
    }
}
