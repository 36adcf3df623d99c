/*
 * City subtype whose mergeFrom goes through setParent, which calls the base City.mergeFrom
 * directly, so there is no loop back into the override, and returns this for chaining.
 */
package com.taldario.lock.weather;

public class CityWeatherInfo extends City {

    @Override
    public City mergeFrom(City other) {
        return setParent(other);
    }

    public CityWeatherInfo(String cityId, String cityName) {
        super(cityId, cityName);
    }

    public CityWeatherInfo setParent(City parent) {
        super.mergeFrom(parent);
        return this;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
