/*
 * Groups a city name with weather info and alert, current, daily and hourly items.
 */
package com.taldario.lock.weather.model;

public class WeatherForecast {

    public String city;//城市名称
    public WeatherInfo info;
    public WeatherItem alertItem;
    public WeatherItem currentItem;
    public WeatherItem dailyItem;
    public WeatherItem hourlyItem;
}
