/*
 * Lays a window's content out behind the system bars, with option bits choosing the content
 * padding and which bars become transparent. setImmersive picks layout flags by API level, pads
 * the view by the status bar height unless bit 4 is set, and adds the translucent bar flags on
 * KitKat and later. It then calls setTranslucentBars, which on Lollipop and later swaps the chosen
 * translucent flags for transparent bar colors drawn by the window.
 */
package org.ellalor.game.jackpot.statusbar;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.ellalor.game.jackpot.JackpotResources;

public class StatusBarHelper {
    public static void setImmersive(Window window, View view, int option) {
        int flags;
        // On Jelly Bean and later, drawing behind the bars comes from the view's system UI
        // visibility, so no window flags are needed here; older versions get window layout flags
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags = 0;
            if (view != null) {
                view.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        }

        // option bit 4: content is full screen, bit 1: translucent status bar, bit 2: translucent navigation bar
        if (!FlagUtil.containsFlag(option, 4) && view != null) {
            // we need to put some padding for the content view since we have full-screen layout
            view.setPadding(view.getPaddingLeft(),
                    view.getResources().getDimensionPixelOffset(JackpotResources.DimenResources.status_bar_height),
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both translucent flags are added whatever the option says; on Lollipop and later
            // setTranslucentBars clears the ones chosen for transparency.
            flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        window.addFlags(flags);

        setTranslucentBars(
                window,
                FlagUtil.containsFlag(option, 1),
                FlagUtil.containsFlag(option, 2));
    }

    @SuppressWarnings("ResourceType")
    @TargetApi(19)
    public static void setTranslucentBars(Window window, boolean statusBarTranslucent, boolean navigationBarTranslucent) {
        // Below LOLLIPOP this returns early, leaving the translucent flags from setImmersive
        // in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // For option 3 (bits 1 and 2), both translucent flags are cleared, system bar backgrounds
        // are enabled and both bar colors are set to 0, fully transparent. Reflection fetches the
        // flag and the color setters, and any failure is swallowed, leaving the earlier flags in
        // place.
        try {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // The hide-navigation layout flag lets the content extend under the navigation bar as
            // well.
            attrs.systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

            int clearFlags = 0;

            clearFlags |= statusBarTranslucent ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS : 0;
            clearFlags |= navigationBarTranslucent ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION : 0;

            window.clearFlags(clearFlags);
            window.addFlags(WindowManager.LayoutParams.class.getField("FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS").getInt(null));

            if (statusBarTranslucent) {
                //noinspection Since15
                Window.class.getDeclaredMethod("setStatusBarColor", Integer.TYPE).invoke(window, 0);
            }
            if (navigationBarTranslucent) {
                //noinspection Since15
                Window.class.getDeclaredMethod("setNavigationBarColor", Integer.TYPE).invoke(window, 0);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

}
