// Stand-in for the maker's interlaken SDK: open a URL in the browser, quiet close.
package org.interlaken.common.util;

import android.content.Context;

import org.interlaken.common.utils.BrowserUtils;
import org.interlaken.common.utils.IoUtils;

import java.io.Closeable;

public class CommonUtils {
    public static boolean openUrl(Context context, String url) {
        return BrowserUtils.openUrl(context, url);
    }

    public static void closeQuietly(Closeable c) {
        IoUtils.closeQuietly(c);
    }
}
