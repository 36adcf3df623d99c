// Stand-in for the maker's interlaken SDK: opens an app's page in the store.
package org.interlaken.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {
    /** With playOnly the store app itself must take the intent. True when an activity started. */
    public static boolean openInGooglePlay(Context context, String pkg, boolean playOnly) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (playOnly) {
            intent.setPackage("com.android.vending");
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
