// Stand-in for the maker's interlaken SDK: reader of the system's ANDROID_ID.
package org.interlaken.common.f;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class c_2 {
    public static String a(Context context, String def) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? def : id;
    }
}
