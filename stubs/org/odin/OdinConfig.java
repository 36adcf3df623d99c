// Stand-in for the maker's odin SDK: the app-supplied values (cloud values, channel, ids, version).
package org.odin;

public abstract class OdinConfig {
    public abstract long getLong(String key, long defaultValue);

    public abstract int getInt(String key, int defaultValue);

    public abstract String getString(String key, String defaultValue);

    public abstract String getChannel();

    public abstract String getDeviceId();

    public abstract String getImei();

    public abstract String getVersionName();

    public abstract int getVersionCode();
}
