/*
 * Resolves the Settings.Global getInt and putInt methods once, when the class loads, and keeps
 * them in static fields for subclasses in this package.
 */
package com.taldario.quicksettings.toggle;

import android.content.ContentResolver;
import android.os.Build;

import java.lang.reflect.Method;

// Reflective access to Settings.Global getInt/putInt on API 17 and above.
abstract class GlobalSettingsAccess {
    static final int sdkVersion = Build.VERSION.SDK_INT;
    static Method getIntMethod;
    static Method putIntMethod;

    static {
        if (sdkVersion >= 17) {
            try {
                Class<?> globalSettingsClass = Class.forName("android.provider.Settings$Global");
                getIntMethod = globalSettingsClass.getDeclaredMethod("getInt", new Class[]{ContentResolver.class, String.class, Integer.TYPE});
                getIntMethod.setAccessible(true);
                putIntMethod = globalSettingsClass.getDeclaredMethod("putInt", new Class[]{ContentResolver.class, String.class, Integer.TYPE});
                putIntMethod.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }


}
