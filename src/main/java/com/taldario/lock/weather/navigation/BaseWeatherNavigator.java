/*
 * Gives the navigator contract working page launches and leaves every other hook as an empty
 * method for subclasses. Each of the three open methods returns silently when the context or the
 * class is null. Each adds FLAG_ACTIVITY_NEW_TASK, which startActivity needs when called from a
 * non-Activity context. The lock-screen and notification variants differ only in the extra_from
 * value, 1 or 0, while openPage adds no extra.
 */
package com.taldario.lock.weather.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.taldario.lock.weather.model.WeatherForecast;

/**
 * 基础的跳转控制
 */

public abstract class BaseWeatherNavigator implements WeatherNavigator {


    @Override
    public void openPage(Context context, Class pageClass) {
        if (context == null || pageClass == null) {
            return;
        }

        Intent intent = new Intent(context, pageClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openPageFromLockScreen(Context context, Class pageClass) {
        if (context == null || pageClass == null) {
            return;
        }

        Intent intent = new Intent(context, pageClass);
        intent.putExtra("extra_from", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openPageFromNotification(Context context, Class pageClass) {
        if (context == null || pageClass == null) {
            return;
        }

        Intent intent = new Intent(context, pageClass);
        intent.putExtra("extra_from", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Empty default, so a detail request does nothing unless a subclass overrides it.
     */
    @Override
    public void openDetail(Context context, WeatherForecast forecast) {

    }

    @Override
    public void showNotification(Context context, String currentLabel, String currentValue, Bitmap icon) {

    }

    @Override
    public void setVisible(Context context, boolean visible) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onStop(Context context) {

    }
}
