/*
 * Connects the weather widget's navigation and lifecycle callbacks to the lock-screen app. The
 * page-opening callbacks start an activity through PendingUnlockAction or post a bus event. The
 * lifecycle and display callbacks post BusEvents with fixed ids on the default EventBus, and
 * onStop dispatches a lock action through LockerLauncher.
 */
package com.taldario.lockwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.taldario.battery.LockerSettingActivity;
import com.taldario.battery.model.ImageTextItem;
import com.taldario.battery.model.WeatherItem;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.lock.unlock.PendingUnlockAction;
import com.taldario.lock.weather.model.WeatherForecast;
import com.taldario.lock.weather.navigation.BaseWeatherNavigator;
import com.taldario.lock.weather.ui.WeatherSettingActivity;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.stats2.EventReporter;
import com.taldario.util.LockerUtils;

public class WeatherWidgetActions extends BaseWeatherNavigator {

    @Override
    public void openPageFromLockScreen(Context context, Class targetClz) {
        // The settings activity is started through PendingUnlockAction rather than directly, with
        // extra_from set to 2.
        Intent intent = new Intent(context, LockerSettingActivity.class);
        intent.putExtra("extra_from", 2);
        PendingUnlockAction.getInstance().launchIntent(context, intent);
    }

    @Override
    public void onResume(Context context) {
        BusEvent eventWeatherOnResume = new BusEvent(856);
        EventBus.getDefault().post(eventWeatherOnResume);
    }

    @Override
    public void openPageFromNotification(Context context, Class targetClz) {
        // Uses the same PendingUnlockAction route as openPageFromLockScreen, but targets
        // WeatherSettingActivity with extra_from set to 0.
        Intent intent = new Intent(context, WeatherSettingActivity.class);
        intent.putExtra("extra_from", 0);
        PendingUnlockAction.getInstance().launchIntent(context, intent);
    }

    @Override
    public void openPage(Context context, Class targetClz) {
        // Starts no activity itself: it posts a bus event carrying Integer 1 and records a
        // lock_screen click through the stats2 EventReporter.
        BusEvent eventOpen = new BusEvent(377, Integer.valueOf(1));
        EventBus.getDefault().post(eventOpen);
        EventReporter.reportAction("lock_screen", "click_weather_widget");
    }

    @Override
    public void setVisible(Context context, boolean isVisible) {
        // LockerUtils.apply runs only when the widget becomes visible, LockerUtils reports state 0
        // and it is enabled; hiding the widget never triggers anything.
        if (isVisible && LockerUtils.getState() == 0 && LockerUtils.isEnabled()) {
            LockerUtils.apply(context);
        }
    }

    @Override
    public void onPause(Context context) {
        BusEvent eventWeatherPause = new BusEvent(321);
        EventBus.getDefault().post(eventWeatherPause);
    }

    @Override
    public void showNotification(Context context, String title, String content, Bitmap bitmap) {
        // The title, content and bitmap are wrapped in one ImageTextItem and handed to bus
        // subscribers, so nothing is displayed from here.
        BusEvent e = new BusEvent(347, new ImageTextItem(title, content, bitmap));
        EventBus.getDefault().post(e);
    }

    @Override
    public void openDetail(Context context, WeatherForecast weatherForecast) {
        // The forecast is wrapped in a WeatherItem and delivered through the bus instead of
        // opening a screen here.
        BusEvent e = new BusEvent(351, new WeatherItem(weatherForecast));
        EventBus.getDefault().post(e);
    }

    @Override
    public void onStop(Context context) {
        // Unlike the other lifecycle callbacks, this one goes to LockerLauncher rather than the
        // EventBus.
        LockerLauncher.dispatchLockAction(context, 13);
    }
}
