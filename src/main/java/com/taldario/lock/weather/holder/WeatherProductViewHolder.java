/*
 * Shows a fixed row that carries no weather data, so bind does nothing. Creating the holder
 * reports and logs a show event, which fires once per holder creation rather than once per bind. A
 * tap refreshes the notify manager, copies a time value from one preferences store into an int key
 * in another, then reports and logs a click event.
 */
package com.taldario.lock.weather.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.model.WeatherDetail;
import com.taldario.lock.weather.prefs.WeatherPrefs;
import com.taldario.lock.weather.notify.NotifyManager;
import com.taldario.lock.weather.stats.WeatherLogger;
import com.taldario.lock.weather.stats.WeatherStats;

public class WeatherProductViewHolder extends WeatherViewHolder {

    public WeatherProductViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_detail_product_view, parent, false));
        WeatherStats.report(3010);
        WeatherLogger.logWarning("mahalo_weather_show");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = v.getContext();
                NotifyManager.getInstance().refresh(c);
                WeatherPrefs wp = WeatherPrefs.getInstance(c);
                com.taldario.lock.weather.other.WeatherPrefs.putInt(c, "key_mah_weather_s_t", wp.getMahaloWeatherTime());
                WeatherStats.report(3011);
                WeatherLogger.logMessage("mahalo_weather_click");
            }
        });
    }

    @Override
    public void bind(WeatherDetail detail) {
    }
}
