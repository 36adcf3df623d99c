// Stands in for the chaos JS bridge SDK's plugin callback.
package com.chaos.library;

public interface PluginCallback {
    void onResult(PluginResult result);
}
