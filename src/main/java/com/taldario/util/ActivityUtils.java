/*
 * Reports an activity as gone when it is null or already finishing.
 */
package com.taldario.util;

import android.app.Activity;

public class ActivityUtils {

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing();
    }
}
