// Stand-in for the maker's interlaken SDK: opens an app's page in the store.
package org.interlaken.common.f;

import android.content.Context;

import org.interlaken.common.utils.MarketUtils;

public class s {
    public static boolean a(Context context, String pkg, boolean playOnly) {
        return MarketUtils.openInGooglePlay(context, pkg, playOnly);
    }
}
