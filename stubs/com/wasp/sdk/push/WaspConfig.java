// Stands in for the maker's wasp push SDK: the app's identity handed to the push client.
package com.wasp.sdk.push;

public abstract class WaspConfig {
    public abstract String getAppId();

    public abstract String getAppVersion();

    public abstract String getClientId();

    public abstract String getDeviceId();

    public abstract String getSiteCode();

    public abstract String getInstallChannel();
}
