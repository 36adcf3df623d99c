/*
 * Converts an 8-digit hex ARGB string to a packed int color, falling back to a caller-given
 * default for anything else.
 */
package org.solrirel.searchcommon.imageloader;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {

    private static NumberFormat percentFormat = NumberFormat.getInstance();

    private static DecimalFormat groupFormat = null;

    static {
        percentFormat.setMaximumFractionDigits(2);
        groupFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        groupFormat.applyPattern(",###");
    }

    /**
     * Parse HexString like "FFFFFFFF (ARGB)" to int.
     *
     * @param hex          hex string
     * @param defaultColor default color if hex string is error
     * @return color
     */
    public static int parseHexArgb(String hex, long defaultColor) {
        if (defaultColor == -1L) {
            defaultColor = -1L;
        }

        long hexColor = defaultColor;

        try {
            // Only exactly eight characters are parsed; a six-digit RGB string, null or empty
            // input keep the default.
            if (!TextUtils.isEmpty(hex) && hex.length() == 8) {
                String alpha = hex.substring(0, 2);
                hex = hex.substring(2);

                long color = Long.parseLong(hex, 16);
                // Alpha lands in bits 24 to 31 above the RGB bits: "80FF0000" gives 0x80 << 24 |
                // 0xFF0000 = 0x80FF0000.
                color |= Long.parseLong(alpha, 16) << 24;
                hexColor = color;
            }
        } catch (Throwable e) {

        }

        // A non-hex digit makes parseLong throw, which leaves the default; the int cast keeps the
        // low 32 bits, so 0x80FF0000 comes back negative.
        return (int) hexColor;
    }
}
