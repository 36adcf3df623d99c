// Stands in for the chaos SDK's generated plugin index: service name -> plugin class.
package com.chaos.plugin.index.generated;

import java.util.HashMap;
import java.util.Map;

public final class PluginIndex {
    public static Map<String, String> getPlugins() {
        Map<String, String> plugins = new HashMap<>();
        plugins.put("account", "org.ellalor.chaos.plugin.account.AccountPlugin");
        plugins.put("reward", "org.ellalor.chaos.plugin.reward.RewardPlugin");
        return plugins;
    }
}
