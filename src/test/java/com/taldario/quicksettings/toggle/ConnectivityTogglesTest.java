package com.taldario.quicksettings.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    @Config(application = Application.class)
    public void listenersHearOnlyRealWifiChanges() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityToggles toggles = ConnectivityToggles.getInstance(context);
        final List<String> heard = new ArrayList<>();
        ConnectivityToggles.ToggleListener listener = new ConnectivityToggles.ToggleListener() {
            @Override
            public void onWifiStateChanged(int newState, int oldState) {
                heard.add(oldState + ">" + newState);
            }

            @Override
            public void onWifiApStateChanged(int newState) {
            }

            @Override
            public void onWifiSsidChanged(String ssid) {
            }

            @Override
            public void onMobileDataChanged() {
            }
        };
        toggles.addListener(listener);
        context.sendBroadcast(wifiState(WifiManager.WIFI_STATE_ENABLED, WifiManager.WIFI_STATE_ENABLED));
        context.sendBroadcast(wifiState(WifiManager.WIFI_STATE_DISABLED, WifiManager.WIFI_STATE_ENABLING));
        ShadowLooper.idleMainLooper();
        toggles.removeListener(listener);
        context.sendBroadcast(wifiState(WifiManager.WIFI_STATE_ENABLING, WifiManager.WIFI_STATE_ENABLED));
        ShadowLooper.idleMainLooper();

        assertEquals("[1>2]", heard.toString());
    }

    private static Intent wifiState(int oldState, int newState) {
        return new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, oldState)
                .putExtra(WifiManager.EXTRA_NEW_STATE, newState);
    }
}
