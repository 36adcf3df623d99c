// Stands in for the hb plug-in framework's record of an activity or receiver a plug-in declares.
package com.hb.model;

import android.content.pm.ActivityInfo;

public class PluginActivity {
    public final String packageName;
    public final ActivityInfo info;

    public PluginActivity(String packageName, ActivityInfo info) {
        this.packageName = packageName;
        this.info = info;
    }
}
