/*
 * Holds a City together with an optional WeatherInfo source and a start and end time. The
 * three-argument constructor leaves the source null until setSourceAndTimes supplies it. Only
 * setSourceAndTimes changes the source and times, and it updates all three together.
 */
package com.taldario.lock.weather.ui;

import com.taldario.lock.weather.City;
import com.taldario.lock.weather.WeatherInfo;

public class WeatherItem {

    private City weather;
    private WeatherInfo source;
    private long startTime;
    private long endTime;

    public WeatherItem(City weather, long startTime, long endTime) {
        // The source starts as null, so getSource returns null until setSourceAndTimes is called.
        this(weather, null, startTime, endTime);
    }

    public WeatherItem(City weather, WeatherInfo weatherSource, long startTime, long endTime) {
        this.weather = weather;
        this.source = weatherSource;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public City getWeather() {
        return weather;
    }

    public void setWeather(City weather) {
        this.weather = weather;
    }

    public void setSourceAndTimes(WeatherInfo source, long start, long end) {
        this.source = source;
        this.startTime = start;
        this.endTime = end;
    }

    public WeatherInfo getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        // This returns Object's default class-name-and-hash string.
        return super.toString();
    }
}
