/*
 * Decides when to post the air-quality reminder and the daily weather notifications, and hands
 * them to NotifyManager. Each path first checks a switch in the prefs-package WeatherPrefs config
 * and a boolean in the imported other.WeatherPrefs store, which shadows this package's
 * WeatherPrefs. It then throttles using timestamps kept in that store: the reminder runs at most
 * once per calendar day, and the daily path is limited per day within a morning and an evening
 * hour window. Reminder icons come from bundled resources or are loaded through Glide.
 */
package com.taldario.lock.weather.notify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.taldario.lock.weather.City;
import com.taldario.lock.weather.R;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherInfo.AirQuality;
import com.taldario.lock.weather.WeatherInfo.Alert;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.model.WeatherForecast;
import com.taldario.lock.weather.other.WeatherPrefs;
import com.taldario.lock.weather.ui.WeatherItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Calendar;
import java.util.List;

public class WeatherNotifier {

    public static void notifyWeatherReminder(Context context, WeatherInfo weather) {

        if (!isWeatherReminderEnabled(context)) {
            return;
        }

        if (WeatherPrefs.getBoolean(context, "lw_sp_w_reminder", true) != true) {
            return;
        }

        final long current = System.currentTimeMillis();
        long recentNotifyTime = WeatherPrefs.getLong(context, "sp_k_wh_warm_in", 0L);

        // Any reminder timestamp from today ends the call here, so there is at most one reminder
        // per day.
        if (DateUtils.isToday(recentNotifyTime)) {
            return;
        }

        AirQuality aq = weather.getAirQuality();

        // These early returns happen before the timestamp is written, so a later call on the same
        // day can still notify.
        if (aq == null) {
            return;
        }

        if (aq.getAqi() == 32768) {
            return;
        }

        String summary = null;
        String cityName = null;
        int code = aq.getAqi();

        // The level becomes the notification text and the pollutant its title; with no level,
        // nothing is shown.
        if (!TextUtils.isEmpty(aq.getLevel())) {
            summary = aq.getLevel();
            cityName = aq.getPollutant();
        }

        if (!TextUtils.isEmpty(summary)) {
            if (TextUtils.isEmpty(aq.getAdvice())) {
                int notifyResId = 0;
                // Only codes 0 to 5 get a bundled night icon; any other code, or a lookup that
                // returns 0, posts the notice without an icon.
                if (code >= 0 && code <= 5) {
                    notifyResId = WeatherIconMapper.getNightIconResId(context,
                            context.getResources(), code);
                }

                if (notifyResId > 0) {
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), notifyResId);
                    NotifyManager.getInstance().showNotification(context, cityName, summary, icon);
                } else {
                    NotifyManager.getInstance().showNotification(context, cityName, summary, null);
                }
            } else {
                // A non-empty advice string is given to Glide as the image source, and the notice
                // is posted asynchronously once the image loads or fails.
                loadIconAndShow(context, aq, cityName, summary);
            }
        }
        // Written whenever an air-quality reading passed the checks above, even if no level was
        // present and nothing was shown.
        WeatherPrefs.putLong(context, "sp_k_wh_warm_in", current);
    }

    private static void loadIconAndShow(final Context context, AirQuality aq,
                                        final String cityName, final String summary) {

        // Both callbacks post the same notice, with the bitmap only when one was delivered, so a
        // failed load still shows the text.
        Glide.with(context).load(aq.getAdvice()).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource,
                                        GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    NotifyManager.getInstance().showNotification(context, cityName,
                            summary, resource);
                } else {
                    NotifyManager.getInstance().showNotification(context, cityName,
                            summary, null);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                NotifyManager.getInstance().showNotification(context, cityName,
                        summary, null);
            }
        });
    }

    public static void showDailyNotification(Context context, String cityId, WeatherItem item) {

        if (!isDailyReminderEnabled(context)) {
            return;
        }

        if (WeatherPrefs.getBoolean(context, "lw_sp_w_daily", true) != true) {
            return;
        }

        // 1: 7-10 o'clock, 2: 18-20 o'clock, 0: nothing to show
        int currentSlot = getDailyNotifySlot(context);

        // Slot 1 records its timestamp inside notifyTodayDaily; slot 2 records it here only when a
        // second alert entry exists, so otherwise it may be chosen again on the next call in the
        // window.
        switch (currentSlot) {

            case 1:
                notifyTodayDaily(context, item);
                break;

            case 2:
                WeatherInfo weather = item.getSource();
                List<Alert> tmr = weather.getAlerts();
                // The second alert entry's duration is resolved to a weather code, and its alert
                // type and severity fill date_range; cityId is passed as notifyForecast's
                // cityName.
                if ((tmr != null) && (tmr.size() > 1)) {
                    Alert tmortAlert = tmr.get(1);
                    int tmortWeather = tmortAlert.getDuration();
                    notifyForecast(context, WeatherUtils.resolveWeatherCode(weather, tmortWeather),
                            context.getResources().getString(R.string.date_range,
                                    String.valueOf(tmortAlert.getAlertType()), String.valueOf(tmortAlert.getSeverity())),
                            cityId, false);
                    WeatherPrefs.putLong(context,
                            "sp_k_wh_d_t_e_inter",
                            System.currentTimeMillis());
                }
                break;

            default:
                break;
        }
    }

    private static void notifyTodayDaily(Context context, WeatherItem item) {

        WeatherInfo weather = item.getSource();
        if (weather == null) {
            return;
        }

        // Written only once a source is present, so a missing source leaves the slot open for the
        // next call.
        WeatherPrefs.putLong(context, "sp_k_wh_d_t_s_inter",
                System.currentTimeMillis());

        WeatherForecast forecast = new WeatherForecast();

        // The humidity, visibility, wind and city items fill the alert, current, daily and hourly
        // fields of the forecast.
        forecast.city = context.getResources().getString(R.string.weather_notify_title_today);
        forecast.info = WeatherDetails.getSummary(context, item);
        forecast.alertItem = WeatherDetails.getHumidityItem(context, weather);
        forecast.currentItem = WeatherDetails.getVisibilityItem(context, weather);
        forecast.dailyItem = WeatherDetails.getWindItem(context, weather);
        forecast.hourlyItem = WeatherDetails.getCityItem(context, item);

        NotifyManager.getInstance().showNotificationItem(context, forecast);
    }

    @Deprecated
    private static void notifyForecast(Context context, int code,
                                       String temperature, String cityName, boolean isTMR) {

        // The icon is looked up with the original code, before 3200 is remapped below.
        int resId = WeatherIconMapper.getDayIconResId(
                context, context.getResources(), code);

        // The condition array must hold at least 49 entries so that index 48 exists.
        String[] conditions = context.getResources().getStringArray(
                R.array.weather_condition);

        if ((code >= 0 && code <= 47)
                || code == 3200) {
            // 3200 is looked up at index 48
            if (code == 3200) {
                code = 48;
            }

            String title;
            if (isTMR) {
                title = context.getResources().getString(R.string.weather_notify_title_tmr);
            } else {
                title = context.getResources().getString(R.string.weather_notify_title_today);
            }

            City city = WeatherManager.CurrentCityHolder.getCurrentCity();

            if (city != null) {
                String desc = context.getResources().getString(R.string.weather_notify_desc,
                        city.getCityName(), conditions[code], temperature, cityName);
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), resId);
            }
        }
    }

    private static int getDailyNotifySlot(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        int hour = cal.get(Calendar.HOUR_OF_DAY); // 当前的小时数
        long currentTime = System.currentTimeMillis();
        if (hour >= 7 && hour < 10) { // 早上7点-10点
            long last = WeatherPrefs.getLong(context,
                    "sp_k_wh_d_t_s_inter",
                    0L);

            // The very first call in a window only records the time and returns 0, so the first
            // notice in that window comes on a later day.
            if (last == 0) {
                WeatherPrefs.putLong(context,
                        "sp_k_wh_d_t_s_inter",
                        currentTime);
                return 0;
            }

            // For example, at 8:00 with a stored time from yesterday this returns 1, while a
            // stored time from earlier today returns 0.
            if (DateUtils.isToday(last)) {
                return 0;
            }

            return 1;
        }

        if (hour >= 18 && hour < 20) { // 晚上18点 - 20点
            long last = WeatherPrefs.getLong(context,
                    "sp_k_wh_d_t_e_inter",
                    0L);

            if (last == 0) {
                WeatherPrefs.putLong(context,
                        "sp_k_wh_d_t_e_inter",
                        currentTime);

                return 0;
            }

            if (DateUtils.isToday(last)) {
                return 0;
            }

            return 2;
        }

        return 0;
    }

    /**
     * Reads the switch from the prefs-package WeatherPrefs singleton, a different class from the
     * imported key-value store; only a value of 1 enables reminders.
     */
    public static boolean isWeatherReminderEnabled(Context context) {
        com.taldario.lock.weather.prefs.WeatherPrefs config = com.taldario.lock.weather.prefs.WeatherPrefs.getInstance(context);
        return config.getWarnSwitch() == 1;
    }

    public static boolean isDailyReminderEnabled(Context context) {
        com.taldario.lock.weather.prefs.WeatherPrefs config = com.taldario.lock.weather.prefs.WeatherPrefs.getInstance(context);
        return config.getTipsSwitch() == 1;
    }

}
