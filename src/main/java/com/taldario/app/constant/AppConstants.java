package com.taldario.app.constant;

public class AppConstants {
    /**
     * Compared with AppLockActivity's target package to tell when the lock guards this app itself.
     */
    public static String packageName = "com.taldario.locker";
}
