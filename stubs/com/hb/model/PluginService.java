// Stands in for the hb plug-in framework's record of a service a plug-in declares.
package com.hb.model;

import android.content.pm.ServiceInfo;

public class PluginService {
    public final String packageName;
    public final ServiceInfo info;

    public PluginService(String packageName, ServiceInfo info) {
        this.packageName = packageName;
        this.info = info;
    }
}
