package com.taldario.common.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {
    private static final int FALLBACK = 0xFF1E88E5;
    private static final int[] PALETTE = {0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFFFB8C00, 0xFF8E24AA, 0xFF00897B};

    /** The colour of "#RRGGBB"/"#AARRGGBB", or the app's blue when it is empty or malformed. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return FALLBACK;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return FALLBACK;
        }
    }

    /** A palette colour picked by the text, so the same text always gets the same colour. */
    public static int getColorByText(String text) {
        if (TextUtils.isEmpty(text)) {
            return FALLBACK;
        }
        return PALETTE[(text.hashCode() & 0x7fffffff) % PALETTE.length];
    }
}
