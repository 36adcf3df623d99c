// Stands in for the chaos JS bridge SDK's plugin configuration (the service name a plugin answers to).
package com.chaos.library.config;

public class PluginConfig {
    public final String service;

    public PluginConfig(String service) {
        this.service = service;
    }
}
