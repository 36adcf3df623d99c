package com.zalrelin.core.dao;

import android.content.Context;
import android.net.Uri;

/**
 * The URI that ConfigDao reports its changes on, so observers in any process hear of them.
 */
public class FantasyProvider {
    public static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".fantasy/items");
    }
}
