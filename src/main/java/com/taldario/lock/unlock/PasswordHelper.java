/*
 * Static helpers over ChargingPrefs for two lock families, the super lock and the app lock. Each
 * family has a PIN and a pattern under separate keys, plus a stored lock type. Setters store
 * hashPassword(input), and checks hash the input and compare it with TextUtils.equals, so PINs and
 * patterns are never stored as entered. The class also keeps the security question and its answer,
 * and applies a given PIN style or pattern theme to the lock widgets.
 */
package com.taldario.lock.unlock;

import android.content.Context;
import android.text.TextUtils;

import com.taldario.prefs.ChargingPrefs;
import com.taldario.lock.widget.LockMaterialLockView;
import com.taldario.lock.widget.LockPinRelative;
import com.taldario.locker.R;

import java.util.Random;

import org.interlaken.common.f.ab;
import org.interlaken.common.f.i_2;

public class PasswordHelper {

    public static boolean checkSuperPin(Context context, String input) {
        // With nothing stored, storedPassword is null, and TextUtils.equals returns false unless
        // hashPassword also yields null.
        String storedPassword = ChargingPrefs.getString(context, "sp_key_super_l_ps", null);
        return TextUtils.equals(hashPassword(input), storedPassword);
    }

    public static boolean checkSuperPattern(Context context, String input) {
        String storedPassword = ChargingPrefs.getString(context, "sp_key_super_l_pt", null);
        return TextUtils.equals(hashPassword(input), storedPassword);
    }

    /**
     * Overwrites any earlier super PIN; the pattern uses its own key and is unaffected.
     */
    public static void setSuperPin(Context context, String input) {
        ChargingPrefs.putString(context, "sp_key_super_l_ps", hashPassword(input));
    }

    public static void setSuperPattern(Context context, String input) {
        ChargingPrefs.putString(context, "sp_key_super_l_pt", hashPassword(input));
    }

    public static void setSuperLockType(Context context, int type) {
        ChargingPrefs.putInt(context, "sp_key_super_l_p_type", type);
    }

    public static int getSuperLockType(Context context) {
        // Returns 0 when no type has been saved.
        return ChargingPrefs.getInt(context, "sp_key_super_l_p_type", 0);
    }

    public static String getSecurityQuestionDesc(Context context) {
        return ChargingPrefs.getString(context, "sp_key_sec_q_desc", null);
    }

    public static void setSecurityQuestionDesc(Context context, String text) {
        ChargingPrefs.putString(context, "sp_key_sec_q_desc", text);
    }

    public static String getSecurityQuestionAnswer(Context context) {
        return ChargingPrefs.getString(context, "sp_key_sec_q_answer", null);
    }

    public static void setSecurityQuestionAnswer(Context context, String text) {
        ChargingPrefs.putString(context, "sp_key_sec_q_answer", text);
    }

    /**
     * The answer is compared exactly as stored, without hashing and with case significant.
     */
    public static boolean checkSecurityAnswer(Context context, String input) {
        String text = getSecurityQuestionAnswer(context);
        return TextUtils.equals(input, text);
    }

    public static boolean isSecurityQuestionEmpty(Context context) {
        String text = getSecurityQuestionAnswer(context);
        // True for a null or empty answer, meaning none has been saved.
        return TextUtils.isEmpty(text);
    }

    public static void applyPatternTheme(Context context, LockMaterialLockView patternView,
            int themeType) {

        // A null context or view is ignored. Theme 0 applies the default look, 1 applies the nine
        // theme colours in random order, and any other value changes nothing.
        if (context == null || patternView == null) {
            return;
        }

        if (themeType == 0) {
            patternView.applyDefaultTheme();
        } else if (themeType == 1) {
            Random random = new Random();
            int[] colors = new int[9];
            int color0 = context.getResources().getColor(R.color.pattern_theme_color_0);
            int color1 = context.getResources().getColor(R.color.pattern_theme_color_1);
            int color2 = context.getResources().getColor(R.color.pattern_theme_color_2);
            int color3 = context.getResources().getColor(R.color.pattern_theme_color_3);
            int color4 = context.getResources().getColor(R.color.pattern_theme_color_4);
            int color5 = context.getResources().getColor(R.color.pattern_theme_color_5);
            int color6 = context.getResources().getColor(R.color.pattern_theme_color_6);
            int color7 = context.getResources().getColor(R.color.pattern_theme_color_7);
            int color8 = context.getResources().getColor(R.color.pattern_theme_color_8);
            colors[0] = color0;
            colors[1] = color1;
            colors[2] = color2;
            colors[3] = color3;
            colors[4] = color4;
            colors[5] = color5;
            colors[6] = color6;
            colors[7] = color7;
            colors[8] = color8;
            // shuffle the theme colors in place
            for (int i = colors.length - 1; i >= 0; --i) {
                // Fisher–Yates: each step swaps position i with a random j in 0..i, so every order
                // of the nine colours is equally likely. For example, at i = 8, j is drawn from
                // 0..8, and the final pass at i = 0 swaps element 0 with itself.
                int j = random.nextInt(i + 1);
                int tmp = colors[j];
                colors[j] = colors[i];
                colors[i] = tmp;
            }
            patternView.setThemeByColor(colors);
        }
    }

    public static void applyPinStyle(Context context, LockPinRelative pinView, int pinStyle,
            boolean animate) {

        // Null arguments are ignored. Style 0 calls setPinMode(true) and 1 calls
        // setPinMode(false), with animate passed through; other values do nothing.
        if (context == null || pinView == null) {
            return;
        }

        if (pinStyle == 0) {
            pinView.setPinMode(true, animate);
        } else if (pinStyle == 1) {
            pinView.setPinMode(false, animate);
        }
    }

    public static int getAppLockType(Context context) {
        // Returns 0 when no type has been saved.
        return ChargingPrefs.getInt(context, "sp_key_app_l_p_type", 0);
    }

    public static void setAppLockType(Context context, int type) {
        ChargingPrefs.putInt(context, "sp_key_app_l_p_type", type);
    }

    public static boolean checkAppPin(Context context, String input) {
        // Uses keys separate from the super lock, so the app PIN and the super PIN are
        // independent.
        String storedPassword = ChargingPrefs.getString(context, "sp_key_app_l_to_pin", null);
        return TextUtils.equals(hashPassword(input), storedPassword);
    }

    public static boolean checkAppPattern(Context context, String input) {
        String storedPassword = ChargingPrefs.getString(context, "sp_key_app_l_to_pt", null);
        return TextUtils.equals(hashPassword(input), storedPassword);
    }

    public static void setAppPin(Context context, String input) {
        ChargingPrefs.putString(context, "sp_key_app_l_to_pin", hashPassword(input));
    }

    public static void setAppPattern(Context context, String input) {
        ChargingPrefs.putString(context, "sp_key_app_l_to_pt", hashPassword(input));
    }

    /** Passwords are stored and compared only in this hashed form. */
    public static String hashPassword(String input) {
        // The input and the value of i_2.a() go through ab.a, and that result goes through ab.a
        // again. Every setter and check uses this one path, so changing it makes all stored PINs
        // and patterns stop matching.
        return ab.a(ab.a(input, i_2.a()));
    }
}
