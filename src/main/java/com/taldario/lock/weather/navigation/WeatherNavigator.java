/*
 * Contract for moving between weather pages and reporting their state: opening a page plainly,
 * from the lock screen or from a notification, and opening a forecast's detail. It also covers
 * posting a notification with current label, value and icon, and visibility and pause, resume and
 * stop hooks.
 */
package com.taldario.lock.weather.navigation;

import android.content.Context;
import android.graphics.Bitmap;

import com.taldario.lock.weather.model.WeatherForecast;

/**
 * Interface that mainly handles page jumps
 */

public interface WeatherNavigator {

    void openPage(Context context, Class pageClass);

    void openPageFromLockScreen(Context context, Class pageClass);

    void openPageFromNotification(Context context, Class pageClass);

    void openDetail(Context context , WeatherForecast forecast);

    void showNotification(Context context, String currentLabel, String currentValue, Bitmap icon);

    void setVisible(Context context, boolean visible);

    void onPause(Context context);

    void onResume(Context context);

    void onStop(Context context);
}
