/*
 * Defines the view of a city's weather that callers read. Abstract accessors cover current status,
 * and nested abstract types cover pollen, air quality, wind, daily forecasts, precipitation, sun
 * times and alerts, along with cache save and delete keyed by City. Unit preferences travel with
 * each instance as a Settings object that falls back to shared defaults.
 */
package com.taldario.lock.weather;

import android.util.SparseArray;

import java.util.Date;
import java.util.List;

/**
 * Weather information for a city.
 */
public abstract class WeatherInfo {
    /**
     * Shared by every instance that has not been given its own Settings, so changing its fields
     * changes the units for all of those instances.
     */
    private static Settings defaultSettings = new Settings();

    public static class Settings {
        public int temperatureUnit = 1;
        public int distanceUnit = 0;
        public int speedUnit = 0;
    }

    protected Settings settings = defaultSettings;

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * After setSettings(null), this returns the shared defaults and never null.
     */
    public Settings getSettings() {
        return settings != null ? settings : defaultSettings;
    }

    public abstract int getStatus();

    public abstract Wind getWind();

    public abstract boolean saveToCache(City city);

    public abstract int getOffsetMinutes();

    public abstract void deleteCache(City city);

    public abstract SparseArray<String> getDailyIcons();

    public abstract SunTimes getSunTimes();

    public abstract String getSummary();

    public abstract String getUtcOffset();

    public abstract Pollen getPollen();

    public abstract AirQuality getAirQuality();

    public abstract List<Forecast> getForecasts();

    public abstract List<Alert> getAlerts();

    public abstract Precipitation getPrecipitation();

    /**
     * The nested types are inner classes, not static ones, so each instance belongs to an
     * enclosing WeatherInfo.
     */
    public abstract class Pollen {
        public abstract int getTypeCode();

        public abstract int getCountLevel();

        public abstract long getTimestamp();
    }

    public abstract class AirQuality {
        public abstract int getAqi();

        public abstract String getLevel();

        public abstract String getAdvice();

        public abstract String getPollutant();
    }

    public abstract class Wind {
        public abstract int getSpeed();

        public abstract double getDirection();
    }

    public abstract class Forecast {
        public abstract int getIconCode();

        public abstract int getHigh();

        public abstract int getLow();

        public abstract int getHumidity();

        public abstract int getPrecipChance();
    }

    public abstract class Precipitation {
        public abstract int getAmountLevel();

        public abstract double getAmount();
    }

    public abstract class SunTimes {
        public abstract Date getSunrise();

        public abstract Date getSunset();
    }

    public abstract class Alert {
        public abstract long getStartTime();

        public abstract int getAlertType();

        public abstract int getSeverity();

        public abstract int getDuration();
    }
}
