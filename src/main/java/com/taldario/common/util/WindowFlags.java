package com.taldario.common.util;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window setup shared by the app's screens: content laid out under a translucent status bar, or
 * a plain status bar.
 */
public class WindowFlags {
    public static void apply(Window window) {
        apply(window, true);
    }

    public static void apply(Window window, boolean translucent) {
        if (window == null || Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(Color.BLACK);
            }
        }
    }

    public static void setFullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setNormalScreen(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
