// Stand-in for the maker's interlaken SDK: opens a URL in the browser.
package org.interlaken.common.utils;

import android.content.Context;

public class WebUtils {
    public static boolean openUrl(Context context, String url) {
        return BrowserUtils.openUrl(context, url);
    }
}
