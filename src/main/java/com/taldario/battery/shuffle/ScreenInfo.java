/*
 * Caches a screen size with a fixed 10-pixel horizontal padding and a vertical padding scaled by
 * the screen's aspect ratio. The values are computed once, on the first getInstance call; later
 * calls ignore their context argument.
 */
package com.taldario.battery.shuffle;

import android.content.Context;

import com.taldario.util.ViewUtils;

public class ScreenInfo {

    private static int padding = 10;

    private static int verticalPadding;

    private static int paddedWidth;

    private static int paddedHeight;

    private static ScreenInfo instance = null;

    private ScreenInfo() {
    }

    public static synchronized ScreenInfo getInstance (Context context) {
        if (null == instance) {
            instance = new ScreenInfo();
            int[] size = ViewUtils.getScreenSize(context);
            // Integer math: sizes 1080 and 1920 give 10 * 1920 / 1080 = 17, padded sizes 1100 and
            // 1954; a zero first entry throws ArithmeticException.
            verticalPadding = padding * size[1] / size[0];
            paddedWidth = size[0] + 2 * padding;
            paddedHeight = size[1] + 2 * verticalPadding;
        }

        return instance;
    }

    public int getPadding() {
        return padding;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public int getPaddedWidth() {
        return paddedWidth;
    }

    public int getPaddedHeight() {
        return paddedHeight;
    }

}
