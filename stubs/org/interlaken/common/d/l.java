// Stand-in for the maker's interlaken SDK: opens this app's page in the store (store app, or any handler).
package org.interlaken.common.d;

import android.content.Context;

import org.interlaken.common.utils.MarketUtils;

public class l {
    public static boolean a(Context context, boolean playOnly, boolean unused) {
        return MarketUtils.openInGooglePlay(context, context.getPackageName(), playOnly);
    }
}
