package com.taldario.quicksettings.toggle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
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

        // A tile acts once its press animation ends.
        locker.findViewById(R.id.view_shortcut_tool_wifi_switcher).performClick();
        AppJourney.idle(1);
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
