package com.taldario.quicksettings.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectivityTogglesTest {

    @Test
    public void togglesChangeWifiRingerAndBrightness() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityToggles toggles = ConnectivityToggles.getInstance(context);

        assertTrue(toggles.setWifiEnabled(false));
        assertFalse(toggles.isWifiEnabled());
        assertTrue(toggles.setWifiEnabled(true));
        assertTrue(toggles.isWifiEnabled());

        toggles.setSoundMode(context, false, true);
        assertFalse(toggles.isRingerNormal(context));
        assertTrue(toggles.isVibrateWhenRinging(context));
        toggles.setSoundMode(context, true, false);
        assertTrue(toggles.isRingerNormal(context));
        assertFalse(toggles.isVibrateWhenRinging(context));

        // Brightness is an offset from the minimum, clamped into the range.
        toggles.setBrightness(context, 50);
        assertEquals(50, toggles.getBrightness(context));
        toggles.setBrightness(context, toggles.getBrightnessRange() + 100);
        assertEquals(toggles.getBrightnessRange(), toggles.getBrightness(context));
        toggles.setAutoBrightness(context, false);
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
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
