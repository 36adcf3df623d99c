// Stands in for the hb plug-in framework's load listener that the host hands in.
package com.hb.proxy;

import com.hb.model.LoadedPlugin;

public interface PluginListener {
    void onPluginLoaded(LoadedPlugin loadedPlugin);

    void onPluginError(String error);
}
