// Stand-in for the maker's anticheater SDK: the app's bridge to the device-id library.
package org.anticheater;

import android.content.Context;

public abstract class BridgeBase {
    public abstract void saveData(String key, String value);

    public abstract void startDeviceId(Context context, String appKey, String chId);
}
