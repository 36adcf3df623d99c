/*
 * Navigator used by WeatherConfig when the builder was given none. Every override just calls
 * super, so its behaviour matches BaseWeatherNavigator exactly, and onResume and onStop are
 * inherited unchanged as empty methods.
 */
package com.taldario.lock.weather.navigation;

import android.content.Context;
import android.graphics.Bitmap;

import com.taldario.lock.weather.model.WeatherForecast;

public class DefaultWeatherNavigator extends BaseWeatherNavigator{

    @Override
    public void openPageFromLockScreen(Context context, Class pageClass) {
        super.openPageFromLockScreen(context, pageClass);
    }

    @Override
    public void openPageFromNotification(Context context, Class pageClass) {
        super.openPageFromNotification(context, pageClass);
    }

    @Override
    public void openPage(Context context, Class pageClass) {
        super.openPage(context, pageClass);
    }

    @Override
    public void setVisible(Context context, boolean visible) {
        super.setVisible(context, visible);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
    }

    @Override
    public void showNotification(Context context, String currentLabel, String currentValue, Bitmap icon) {
        super.showNotification(context, currentLabel, currentValue, icon);
    }

    @Override
    public void openDetail(Context context, WeatherForecast forecast) {
        super.openDetail(context, forecast);
    }
}
