// Stand-in for the maker's homeplanet SDK: install channel and the device id of this install.
package org.homeplanet.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import org.interlaken.common.utils.AppUtils;

import java.util.UUID;

public class ChannelInfo {
    public static String getChannel(Context context) {
        return AppUtils.getValue(context, "");
    }

    /** ANDROID_ID where the device has one, else a random id made once and kept in prefs. */
    public static synchronized String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("homeplanet_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
