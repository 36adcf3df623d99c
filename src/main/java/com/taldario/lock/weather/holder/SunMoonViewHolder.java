/*
 * Binds one detail row by handing the whole weather record to a custom sun-and-moon view. The
 * constructor inflates the row and looks that view up once, and bind passes data through only when
 * both the detail and its weather are present.
 */
package com.taldario.lock.weather.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.model.WeatherDetail;
import com.taldario.lock.weather.dynamic.SunMoonView;

public class SunMoonViewHolder extends WeatherViewHolder {

    private final SunMoonView sunMoonView;

    public SunMoonViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.weather_detail_sun_moon_view, parent, false));
        sunMoonView = (SunMoonView) itemView.findViewById(ResourceIds.ViewIds.view_sun_moon);
    }

    @Override
    public void bind(WeatherDetail detail) {
        // A null detail or weather returns early, so a recycled row keeps whatever data the view
        // last received.
        if (detail == null || detail.weather == null) {
            return;
        }
        WeatherInfo info = detail.weather;
        sunMoonView.setData(info);
    }
}
