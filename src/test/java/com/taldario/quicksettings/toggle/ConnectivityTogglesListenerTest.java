package com.taldario.quicksettings.toggle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Apart from the lock screen's test: the toggles are one per process and listen on its first app. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTogglesListenerTest {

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
