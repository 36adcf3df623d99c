/*
 * Configures a window to lay out behind the system bars, optionally with transparent bars, and
 * picks an overlay window type. setupImmersive combines version-dependent layout flags with the
 * caller's bit flags and adds translucent-bar flags on KitKat and later. It then calls
 * setTransparentBars, which clears the translucent flags for the chosen bars and hands off to
 * setBarBackgrounds. setBarBackgrounds sets those bar colors through reflection. Exceptions in
 * both helpers are swallowed, so failures leave the window as it was.
 */
package org.zenverel.guide;

import com.taldario.locker.R;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {

    public static void setupImmersive(Window window, View rootView, int flags) {
        int windowFlags = 0;
        // A null rootView skips the layout flags on Jelly Bean and later. Older versions use
        // window flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (null != rootView) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            windowFlags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        }
        // bit 1: status bar, bit 2: navigation bar
        final boolean hideStatus = FlagUtils.containsFlags(flags, 1);
        // containsFlags requires every tested bit, so flags 3 selects both bars. With flags 2,
        // hideStatus is false and hideNav is true.
        final boolean hideNav = FlagUtils.containsFlags(flags, 2);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status is added even when hideStatus is false. With flags 2 on API 21,
            // both translucent flags are added, but only navigation's is cleared later, so the
            // status bar stays translucent.
            windowFlags = windowFlags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (hideNav) {
                windowFlags = windowFlags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
        }

        // addFlags ORs into the current flags; a windowFlags of 0 changes nothing.
        window.addFlags(windowFlags);
        setTransparentBars(window, hideStatus, hideNav);
    }

    /**
     * Lays the window out behind the system bars and clears the translucent flags
     * of the chosen bars so their backgrounds can be made transparent.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentBars(Window window,
                                          boolean statusBarHidden, boolean transparentNavBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                // ORs the layout flags into the system UI visibility held in the window's
                // attributes.
                int vis = window.getAttributes().systemUiVisibility;
                vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                vis |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                window.getAttributes().systemUiVisibility = vis;

                int newFlags = 0;
                if (statusBarHidden) {
                    newFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }

                if(transparentNavBar)
                    newFlags = newFlags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

                // When neither bar is chosen, newFlags is 0 and the flags are unchanged.
                window.clearFlags(newFlags);
                setBarBackgrounds(window, statusBarHidden, transparentNavBar);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Makes the chosen system bar backgrounds transparent; done by reflection
     * so it still loads on older SDKs.
     */
    public static void setBarBackgrounds(Window window, boolean statusBarHidden,
                                         boolean transparentNavBar) {
        // Strictly greater than KitKat. Where the field or methods are absent, reflection throws
        // and the catch leaves the window unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                Field field = WindowManager.LayoutParams.class.getField("FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
                // The field is static, so a null receiver is passed.
                int mask = field.getInt(null);
                window.addFlags(mask);
                if (statusBarHidden) {
                    Method m = Window.class.getDeclaredMethod("setStatusBarColor", int.class);
                    // Color 0 has zero alpha, making the bar fully transparent.
                    m.invoke(window, 0);
                }
                if (transparentNavBar) {
                    Method m = Window.class.getDeclaredMethod("setNavigationBarColor", int.class);
                    m.invoke(window, 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * DeviceUtils decides which devices get TYPE_TOAST; all others get TYPE_APPLICATION_OVERLAY from
     * O on, else TYPE_SYSTEM_ERROR.
     */
    public static void setWindowType(WindowManager.LayoutParams params) {
        // The DeviceUtils test comes first, so it overrides the SDK-based choice even on O and
        // later.
        if (DeviceUtils.isRestrictedRom() || DeviceUtils.isRestrictedSystem()) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
    }
}
