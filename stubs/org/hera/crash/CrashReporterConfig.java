// Stand-in for the maker's hera crash SDK: the app-supplied report details (name, version, channel, ids, host).
package org.hera.crash;

import android.content.Context;

public abstract class CrashReporterConfig {
    private final String appName;
    private final String version;
    private final String tag;

    public CrashReporterConfig(Context context, String appName, String version, String tag) {
        this.appName = appName;
        this.version = version;
        this.tag = tag;
    }

    String getAppName() {
        return appName;
    }

    String getVersion() {
        return version;
    }

    String getTag() {
        return tag;
    }

    public abstract String getChannel();

    public abstract String getClientId();

    /** Where reports would be uploaded; the stand-in keeps them on the device. */
    protected abstract String getServerHost();

    protected abstract CrashReportHandler createEventHandler();
}
