package com.taldario.quicksettings.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.view.SlideUpShowLayout;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTogglesTest {

    @Test
    public void shortcutTilesToggleWifiAndTheRinger() throws Exception {
        AppJourney.openSettings();
        LockerActivity locker = AppJourney.openLocker();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityToggles toggles = ConnectivityToggles.getInstance(context);
        boolean wifi = toggles.isWifiEnabled();
        boolean ringer = toggles.isRingerNormal(context);

        // The bar slides up, a tap on the dimmed screen slides it down; slid up again, a tap on
        // the Wi-Fi tile reaches it (no layer left over the lock screen). A tile acts once its
        // press animation ends.
        View bar = locker.findViewById(R.id.locker_shortcut_bar);
        slideUp(bar);
        tap(locker, 160, 20);
        assertEquals(SlideUpShowLayout.STATE_COLLAPSED, ((SlideUpShowLayout) bar).getState());
        slideUp(bar);
        View tile = locker.findViewById(R.id.view_shortcut_tool_wifi_switcher);
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        tap(locker, at[0] + tile.getWidth() / 2, at[1] + tile.getHeight() / 2);
        assertEquals(!wifi, toggles.isWifiEnabled());
        // Without Do Not Disturb access the ringer tile sends the user to grant it; then it acts.
        locker.findViewById(R.id.view_shortcut_tool_ring_switcher).performClick();
        AppJourney.idle(1);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(locker).getNextStartedActivity().getAction());
        assertEquals(ringer, toggles.isRingerNormal(context));
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        locker.findViewById(R.id.view_shortcut_tool_ring_switcher).performClick();
        AppJourney.idle(1);
        assertEquals(!ringer, toggles.isRingerNormal(context));
    }

    /** While the finger drags the brightness bar, the percentage beside it shows. */
    @Test
    public void draggingTheBrightnessBarShowsItsPercentage() throws Exception {
        AppJourney.openSettings();
        LockerActivity locker = AppJourney.openLocker();
        slideUp(locker.findViewById(R.id.locker_shortcut_bar));
        SeekBar seek = locker.findViewById(R.id.view_shortcut_brightness_adjust_seek_bar);
        TextView label = locker.findViewById(R.id.view_shortcut_brightness_indicator);
        long t = SystemClock.uptimeMillis();
        float y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seek.getWidth() / 4f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, seek.getWidth() / 2f, y, 0));
        assertTrue(label.isShown());
        assertEquals(1f, label.getAlpha(), 0f);
        assertTrue(label.getText().toString(), label.getText().toString().startsWith("Brightness"));
    }

    private static void slideUp(View bar) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 1200, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 1200, 0));
        AppJourney.idle(1);
    }

    /** A finger's tap on the lock screen's window at (x, y). */
    private static void tap(Activity screen, int x, int y) {
        View root = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppJourney.idle(1);
    }

    @Test
    @Config(application = Application.class)
    public void brightnessIsAnOffsetClampedIntoTheRange() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityToggles toggles = ConnectivityToggles.getInstance(context);
        toggles.setBrightness(context, 50);
        assertEquals(50, toggles.getBrightness(context));
        toggles.setBrightness(context, toggles.getBrightnessRange() + 100);
        assertEquals(toggles.getBrightnessRange(), toggles.getBrightness(context));
        toggles.setAutoBrightness(context, false);
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }
}
