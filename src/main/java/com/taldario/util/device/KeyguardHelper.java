/*
 * Reports lock-screen state through KeyguardManager and classifies the lock type. Below API 23,
 * getLockPasswordType reads a quality value by reflection from a class whose name is held as
 * bytes. From API 23 it uses isKeyguardSecure instead. It then maps the value to a small integer
 * code, and hasLockScreenPassword and isPatternLock test that code. openLockScreenSettings opens
 * the system lock-choice screen and reports event 1223 when the start succeeds.
 */
package com.taldario.util.device;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.taldario.stats.EventReporter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class KeyguardHelper {
    /**
     * Class and method names kept as byte arrays and turned into strings with the platform default
     * charset at each call.
     */
    private static final byte[] encodedClassName = {99, 111, 109, 46, 97, 110, 100, 114, 111, 105, 100, 46, 105, 110, 116, 101, 114, 110, 97, 108, 46, 119, 105, 100, 103, 101, 116, 46, 76, 111, 99, 107, 80, 97, 116, 116, 101, 114, 110, 85, 116, 105, 108, 115};
    private static final byte[] encodedMethodName = {103, 101, 116, 65, 99, 116, 105, 118, 101, 80, 97, 115, 115, 119, 111, 114, 100, 81, 117, 97, 108, 105, 116, 121};

    @TargetApi(16)
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager manager = getKeyguardManager(context);

        // From API 16 an unlocked-but-shown keyguard also counts via isKeyguardLocked. Older
        // releases check only restricted input mode.
        if (Build.VERSION.SDK_INT >= 16) {
            return manager.inKeyguardRestrictedInputMode() || manager.isKeyguardLocked();
        }
        return manager.inKeyguardRestrictedInputMode();
    }

    @TargetApi(16)
    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager manager = getKeyguardManager(context);

        return manager.isKeyguardSecure();
    }

    public static boolean hasLockScreenPassword(Context context){
        // Any non-zero code counts, including 2 for unrecognized quality values and 100 on API 23
        // and above.
        return getLockPasswordType(context) != 0;
    }

    public static KeyguardManager getKeyguardManager(Context context) {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static void openLockScreenSettings(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric"));
        intent.putExtra("confirm_credentials", false);
        intent.putExtra("lockscreen.password_type", -1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            EventReporter.report(context, 1223);
        } catch (Exception e) {
        }
    }

    /**
     * The reflective constructor runs on every API level, so a failure there returns 0 even on API
     * 23+. On API 23+ the result can only be 100, when the keyguard is secure, or 0. Any exception
     * returns 0, the same as no lock.
     */
    public static int getLockPasswordType(Context context) {
        try {
            Class<?> keyguardClass = Class.forName(new String(encodedClassName));
            Constructor<?> keyguardConstructor = keyguardClass.getConstructor(Context.class);
            Object keyguardObj = keyguardConstructor.newInstance(context);

            int passwordQuality = 0;
            if(Build.VERSION.SDK_INT < 23) {
                Method passwordQualityMethod = keyguardClass.getMethod(new String(encodedMethodName));
                passwordQuality = ((Integer) passwordQualityMethod.invoke(keyguardObj)).intValue();
            }else{
                if(KeyguardHelper.isKeyguardSecure(context)){
                    passwordQuality = 100;
                }
            }

            switch (passwordQuality) {
                case 0:
                    return 0;
                case 65536:
                    // This quality yields 1 only when the secure setting "lock_pattern_autolock"
                    // reads 1. Otherwise it returns 0, the same code as no lock.
                    if (Settings.Secure.getInt(context.getContentResolver(), "lock_pattern_autolock", 0) == 1) {
                        return 1;
                    }
                    return 0;
                case 131072:
                    return 7;
                case 196608:
                    return 8;
                case 262144:
                    return 4;
                case 327680:
                    return 5;
                case 393216:
                    return 6;
                case 32768:
                case 397312:
                    return 3;
                case 100:
                    return 100;
                // Unlisted quality values map to 2, which still counts as a password in
                // hasLockScreenPassword.
                default:
                    return 2;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    public static boolean isPatternLock(Context context) {
        // Code 3 comes from quality 32768 or 397312 on API levels below 23. On API 23+ this is
        // never true, since only 0 or 100 are produced there.
        return getLockPasswordType(context) == 3;
    }

}
