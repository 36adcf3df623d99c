/*
 * Card wrapping the weather forecast passed to its constructor; the forecast is never replaced and
 * the type code is 20.
 */
package com.taldario.battery.model;

import com.taldario.lock.weather.model.WeatherForecast;

/**
 * weather card
 */
public class WeatherItem extends BatteryItem {

    private WeatherForecast forecast;

    public WeatherItem(WeatherForecast forecast) {
        this.forecast = forecast;
    }

    public WeatherForecast getForecast() {
        return forecast;
    }

    @Override
    public int getType() {
        return 20;
    }
}
