package com.taldario.app.constant;

import com.taldario.locker.R;

public class AppConstants {
    /**
     * Compared with AppLockActivity's target package to tell when the lock guards this app itself.
     */
    public static String packageName = "com.taldario.locker";

    /** Text of the share dialog when the caller gives none. */
    public static int defaultShareMessageRes = R.string.share_app_message;
}
