package com.taldario.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * System bar sizes from the framework's dimensions; 0 where the device has none.
 */
public class NavigationBarUtil {
    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    public static int getNavigationBarWidth(Context context) {
        return dimen(context, "navigation_bar_width");
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }
}
