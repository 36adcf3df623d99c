// Stand-in for the maker's interlaken SDK: the common query parameters every request carries.
package org.interlaken.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import org.homeplanet.common.ChannelInfo;

import java.util.Locale;

public class CommonParams {
    private static final CommonParams INSTANCE = new CommonParams();

    public static CommonParams getInstance() {
        return INSTANCE;
    }

    /** clientId, channelId, pkg, versionCode, versionName, locale, sdk and model, query-encoded. */
    public String build(Context context) {
        return new Uri.Builder()
                .appendQueryParameter("clientId", ChannelInfo.getDeviceId(context))
                .appendQueryParameter("channelId", ChannelInfo.getChannel(context))
                .appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("versionCode", String.valueOf(PackageUtils.getVersionCode(context)))
                .appendQueryParameter("versionName", AppInfo.getInstance().getVersionName())
                .appendQueryParameter("locale", Locale.getDefault().toString().toLowerCase(Locale.US))
                .appendQueryParameter("sdk", String.valueOf(Build.VERSION.SDK_INT))
                .appendQueryParameter("model", Build.MODEL)
                .build().getEncodedQuery();
    }

    public String buildQuery(Context context) {
        return build(context);
    }
}
