package org.lormetor.notify.clean.utils;

import android.content.Context;
import android.util.TypedValue;

public final class AppNameUtils {
    private AppNameUtils() {
    }

    public static CharSequence getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }

    /**
     * KB (as the cleaner reports them) as megabytes, rounded to one decimal, so less than 50 KB gives 0.
     */
    public static float toMegabytes(long kb) {
        return Math.round(kb * 10f / 1024) / 10f;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
