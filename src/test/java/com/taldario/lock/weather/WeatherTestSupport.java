package com.taldario.lock.weather;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.taldario.lock.weather.config.WeatherConfig;
import com.taldario.lock.weather.server.WeatherServer;
import com.taldario.lockwidget.AnalyticsLogger;
import com.taldario.lockwidget.WeatherEventReporter;
import com.zalrelin.core.FantasyCore;

import org.interlaken.common.utils.PrefUtils;


/** Sets the app up the way LockerApplication does for weather: agreed consent, initWeather, the server. */
public final class WeatherTestSupport {

    public static WeatherServer setUp(Context context) throws Exception {
        // The framework reads Robolectric's clock, the app the real one: start them on the same day.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        PrefUtils.putBoolean(context, "p_k_fan_ag", true);
        FantasyCore.getInstance().init(context, new FantasyCore.CoreBuilder() {
            @Override public String getAppId() { return "test"; }
            @Override public void onEvent(int eventCode, Bundle bundle) { }
            @Override public void onPrivacyChanged(boolean isAllowed) { }
            @Override public boolean isOldUserFlag() { return false; }
            @Override public boolean isPrivacyAccepted() { return true; }
            @Override public FantasyCore.CoreInfo getCoreInfo() { return new FantasyCore.CoreInfo(0, "", -1); }
        });
        WeatherConfig.ConfigBuilder.getInstance()
                .setUiVersion((short) 250)
                .setPageClass(WeatherEventReporter.class)
                .setCallback(new AnalyticsLogger())
                .setAnimated(false)
                .build(context);
        WeatherManager.CurrentCityHolder.setCurrentCity(context, null);
        return WeatherServer.start();
    }

    private WeatherTestSupport() {
    }
}
