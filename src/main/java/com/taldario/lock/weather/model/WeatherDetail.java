/*
 * Data holder for one entry of a weather list, tagged with an int type. Each of its three
 * constructors fills a different subset: a payload only, weather with title and subtitle, or
 * weather with a location. Fields a constructor does not set stay null, so readers should pick
 * fields by type.
 */
package com.taldario.lock.weather.model;

import com.taldario.lock.weather.City;

public class WeatherDetail {

    public City location;
    public com.taldario.lock.weather.WeatherInfo weather;
    public int type;
    public Object payload;
    public String title;
    public String subtitle;

    public WeatherDetail(Object payload, int type) {
        this.payload = payload;
        this.type = type;
    }

    public WeatherDetail(com.taldario.lock.weather.WeatherInfo info, int type, String title, String subtitle) {
        this.weather = info;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }

    public WeatherDetail(com.taldario.lock.weather.WeatherInfo info, City location, int type) {
        this.weather = info;
        this.location = location;
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
