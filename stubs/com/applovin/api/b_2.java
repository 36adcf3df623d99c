// Stand-in for the AppLovin native SDK's tracker: records impression pings and opens the click URL.
package com.applovin.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class b_2 {
    public static void a(Context context, String impressionUrl) {
        Log.i("AppLovin", "impression " + impressionUrl);
    }

    public static void b(Context context, String clickUrl) {
        if (clickUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.w("AppLovin", "no browser for " + clickUrl);
            }
        }
    }
}
