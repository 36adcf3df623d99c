package com.taldario.allapps;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Whether ICU's AlphabeticIndex (API 24) indexes the app list, and the title normalization the
 * indexers share.
 */
public class IcuFlags {
    public static boolean useIcu = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    private static final Pattern TRIM = Pattern.compile("^[\\s\\p{javaSpaceChar}]*(.*?)[\\s\\p{javaSpaceChar}]*$");

    /**
     * The title without leading and trailing white space, no-break spaces included; null gives "".
     */
    public static String normalize(CharSequence s) {
        if (s == null) {
            return "";
        }
        Matcher m = TRIM.matcher(s);
        return m.matches() ? m.group(1) : s.toString();
    }
}
