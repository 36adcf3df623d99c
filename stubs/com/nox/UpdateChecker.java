// Stand-in for the maker's nox update SDK: with no update server, the check opens the app's store page.
package com.nox;

import android.app.Activity;

import org.interlaken.common.utils.MarketUtils;

public class UpdateChecker {
    public static boolean checkUpdate(Activity activity) {
        return MarketUtils.openInGooglePlay(activity, activity.getPackageName(), false);
    }
}
