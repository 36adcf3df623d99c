// Stands in for the chaos JS bridge SDK's plugin base class.
package com.chaos.library;

import android.content.Context;

import com.chaos.library.config.PluginConfig;

import org.json.JSONObject;

public abstract class BasePlugin {
    private final Context context;
    private final PluginConfig config;

    public BasePlugin(Context context, PluginConfig config) {
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public PluginConfig getConfig() {
        return config;
    }

    public abstract String getVersion();

    /** Runs an action; a synchronous answer is returned, an asynchronous one goes to the callback. */
    public abstract String exec(String action, JSONObject args, PluginCallback callback);
}
