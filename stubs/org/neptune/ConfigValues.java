// Stand-in for the maker's neptune SDK: cloud values kept on the device.
package org.neptune;

public class ConfigValues {
    public static long getLong(String key, long def) {
        return NeptuneStorage.getLong(key, def);
    }
}
