/*
 * Contract for the weather backend: asynchronous fetch and city search through callbacks,
 * cancellation by tag, and synchronous cache reads.
 */
package com.taldario.lock.weather;

public interface WeatherApi {
    void fetchWeather(WeatherManager.WeatherRequest request, WeatherManager.WeatherCallback callback);

    void searchCities(WeatherManager.CitySearchRequest request, WeatherManager.CitySearchCallback callback);

    void cancelRequests(String tag);

    WeatherInfo loadCachedWeather(City city);
}
