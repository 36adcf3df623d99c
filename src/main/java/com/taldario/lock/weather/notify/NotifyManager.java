/*
 * Forwards notification and page-opening calls to the WeatherNavigator that WeatherConfig supplies
 * when the singleton is first built, and every method does nothing when that navigator is null.
 * The method names do not match the navigator calls: init calls onResume, clear calls onPause,
 * refresh calls onStop, and the three ByClass methods open pages.
 */
package com.taldario.lock.weather.notify;

import android.content.Context;
import android.graphics.Bitmap;

import com.taldario.lock.weather.navigation.WeatherNavigator;
import com.taldario.lock.weather.model.WeatherForecast;
import com.taldario.lock.weather.config.WeatherConfig;

public class NotifyManager {
    private static NotifyManager sInstance;
    /**
     * Read once in the constructor, so a navigator set in WeatherConfig after the first
     * getInstance call is not picked up.
     */
    private final WeatherNavigator delegate;

    private NotifyManager() {
        delegate = WeatherConfig.getInstance().getNavigator();
    }

    public static NotifyManager getInstance() {
        // Built on the first call and shared afterwards.
        if (sInstance == null) {
            sInstance = new NotifyManager();
        }
        return sInstance;
    }

    public void setEnabled(Context context, boolean enabled) {
        if (delegate != null) {
            delegate.setVisible(context, enabled);
        }
    }

    public void startByClass(Context context, Class<?> cls) {
        if (delegate != null) {
            delegate.openPageFromLockScreen(context, cls);
        }
    }

    public void init(Context context) {
        if (delegate != null) {
            delegate.onResume(context);
        }
    }

    public void stopByClass(Context context, Class<?> cls) {
        if (delegate != null) {
            delegate.openPageFromNotification(context, cls);
        }
    }

    public void resetByClass(Context context, Class<?> cls) {
        if (delegate != null) {
            delegate.openPage(context, cls);
        }
    }

    public void clear(Context context) {
        if (delegate != null) {
            delegate.onPause(context);
        }
    }

    public void showNotification(Context context, String title, String description, Bitmap bitmap) {
        if (delegate != null) {
            delegate.showNotification(context, title, description, bitmap);
        }
    }

    /**
     * Hands the forecast to the navigator's openDetail, not to its showNotification.
     */
    public void showNotificationItem(Context context, WeatherForecast forecast) {
        if (delegate != null) {
            delegate.openDetail(context, forecast);
        }
    }

    public void refresh(Context context) {
        if (delegate != null) {
            delegate.onStop(context);
        }
    }
}
