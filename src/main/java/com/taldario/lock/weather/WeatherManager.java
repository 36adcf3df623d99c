/*
 * A process-wide singleton front for weather. It creates the Volley backend lazily and forwards
 * fetch, search, cache and cancel calls to it. CurrentCityHolder keeps the current city and its
 * weather in a static field, rebuilt from saved city-list data. CityFile stores each city as a
 * JSON file named by its id under files/weather/cities. The request classes carry the city, an
 * optional location and a tag that the backend uses for cancellation.
 */
package com.taldario.lock.weather;

import android.content.Context;
import android.location.Location;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import com.taldario.lock.weather.config.WeatherConfig;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.ui.WeatherItem;

import org.interlaken.common.utils.CommonUtils;

public class WeatherManager {
    private Context context;
    private WeatherApi api;

    /**
     * The instance is created during class initialisation, so WeatherConfig.appContext must be set
     * before WeatherManager is first used. A null context makes fetchWeather send nothing.
     */
    private WeatherManager() {
        context = WeatherConfig.appContext;
    }

    private static WeatherManager instance = new WeatherManager();

    public static WeatherManager getInstance() {
        return instance;
    }

    public void cancelRequests(String tag) {
        getApi().cancelRequests(tag);
    }

    /**
     * Created on first use and reused afterwards.
     */
    private WeatherApi getApi() {
        if (api == null) {
            api = new VolleyWeatherApi(context);
        }
        return api;
    }

    public void fetchWeather(WeatherRequest req, WeatherCallback callback) {
        getApi().fetchWeather(req, callback);
    }

    public WeatherInfo getCachedWeather(WeatherRequest req) {
        return getApi().loadCachedWeather(req.city);
    }

    public void searchCities(CitySearchRequest req, CitySearchCallback callback) {
        getApi().searchCities(req, callback);
    }

    public interface WeatherCallback {
        void onWeather(WeatherInfo weatherInfo, WeatherRequest req);

        void onError(int error);
    }

    public interface CitySearchCallback {
        void onResult(List<City> cities);

        void onError(int error);
    }

    /**
     * mkdirs runs on every call and its result is not checked, so a failure only shows up when a
     * file is later written.
     */
    private static File getWeatherDir() {
        File dir = new File(getInstance().context.getFilesDir(), "weather");
        dir.mkdirs();
        return dir;
    }

    public static File getCitiesDir() {
        File dir = new File(getWeatherDir(), "cities");
        dir.mkdirs();
        return dir;
    }

    public static File getWeathersDir() {
        File dir = new File(getWeatherDir(), "weathers");
        dir.mkdirs();
        return dir;
    }

    public static class CurrentCityHolder {
        /**
         * Static, so every caller in the process shares one current item, and getHolder rebuilds
         * it when it is null.
         */
        private static WeatherItem current;

        public static City getCurrentCity() {
            return current == null ? null : current.getWeather();
        }

        /**
         * Returns null when no city is saved.
         */
        public static City loadCurrentCity(Context context) {
            getHolder(context); // just to load in memory
            return getCurrentCity();
        }

        public static WeatherItem getHolder(Context context) {
            if (current == null) {
                reloadCurrent(context);
            }
            return current;
        }

        public static void setCurrent(City city, WeatherInfo data, long updateTime, long startTime) {
            current = new WeatherItem(city, data, updateTime, startTime);
        }

        /**
         * With an existing item, this keeps that item's weather source and start time. Otherwise
         * it builds one without weather data, using the stored success time.
         */
        public static void updateCurrent(Context context, City city, long updateTime) {
            if (current != null) {
                current = new WeatherItem(city, current.getSource(), current.getStartTime(), updateTime);
            } else {
                current = new WeatherItem(city,
                        CityListStore.getUpdateSuccessTime(context, city.getCityId()), updateTime);
            }
        }

        /**
         * The first saved city becomes current. With no saved cities, the holder is cleared to
         * null.
         */
        public static void reloadCurrent(Context context) {
            setCurrentCity(context, loadSavedCity(context));
        }

        /**
         * The WeatherItem is built from stored cache and timestamps for the city; a null city
         * clears the holder.
         */
        public static void setCurrentCity(Context context, City city) {
            WeatherItem current = null;
            if (city != null) {
                WeatherInfo data = CityListStore.loadCachedWeather(context, city);
                long updateTime = CityListStore.getUpdateSuccessTime(context, city.getCityId());
                long startTime = CityListStore.getLastUpdateTime(context, city.getCityId());
                current = new WeatherItem(city, data, updateTime, startTime);
            }
            CurrentCityHolder.current = current;
        }

        private static City loadSavedCity(Context context) {
            String cityId = CityListStore.getFirstCityId(context);
            City c = null;
            if (cityId != null) {
                c = CityListStore.loadCity(context, cityId);
            }
            return c;
        }
    }

    public static class CityStorage {
        public static class CityFile {
            /**
             * An id that leads outside the cities directory gives null instead of throwing.
             */
            public static City loadCityById(String cityId) {
                File file;
                try {
                    file = fileFor(cityId);
                } catch (IllegalArgumentException e) {
                    return null;
                }
                return readCity(file);
            }

            public static City readCity(File file) {
                String json = WeatherUtils.readFile(file);
                return json == null ? null : City.fromJson(json);
            }

            /**
             * Writes nothing if toJson returns null or fileFor rejects the id, because the
             * IllegalArgumentException is caught like any IO error. FileWriter replaces the whole
             * file each time.
             */
            public static void writeCity(City city) {
                String json = City.toJson(city);
                if (json != null) {
                    FileWriter w = null;
                    try {
                        w = new FileWriter(fileFor(city.getCityId()));
                        w.write(json);
                    } catch (Exception e) {
                        return;
                    } finally {
                        CommonUtils.closeQuietly(w);
                    }
                }
            }

            /**
             * A rejected id deletes nothing.
             */
            public static void deleteCity(City city) {
                File f;
                try {
                    f = fileFor(city.getCityId());
                } catch (IllegalArgumentException e) {
                    return;
                }
                f.delete();
            }

            /**
             * Rejects ids whose canonical path leaves the cities directory, such as "../x". The
             * trailing separator in base also rejects ids that resolve to the directory itself,
             * such as "" or ".".
             */
            public static File fileFor(String cityId) {
                File dir = getCitiesDir();
                File file = new File(dir, cityId);
                try {
                    String base = dir.getCanonicalPath() + File.separator;
                    if (!file.getCanonicalPath().startsWith(base)) {
                        throw new IllegalArgumentException("Invalid city id: " + cityId);
                    }
                } catch (IOException e) {
                    throw new IllegalArgumentException("Invalid city id: " + cityId);
                }
                return file;
            }
        }
    }

    /**
     * Built only through create, so kind is always 1. The tag lets searchCities cancel earlier
     * requests that share it.
     */
    public static class CitySearchRequest {
        int kind;
        String query;
        String tag;

        private CitySearchRequest() {

        }

        public static CitySearchRequest create(String query, String tag) {
            CitySearchRequest req = new CitySearchRequest();
            req.query = query;
            req.kind = 1;
            req.tag = tag;
            return req;
        }
    }

    public static class WeatherRequest {
        Location location;
        City city;
        String tag;

        /**
         * When location is set, fetchWeather adds lat and lon to the query. city may be null for a
         * location-only fetch.
         */
        public WeatherRequest(City city, Location location, String tag) {
            this.city = city;
            this.location = location;
            this.tag = tag;
        }

        /**
         * Delegates to the (City, String) constructor, so both tag and location are null.
         */
        public WeatherRequest(City city) {
            this(city, null);
        }

        public WeatherRequest(City city, String tag) {
            this(city, null, tag);
        }

        public City getCity() {
            return city;
        }

        public Location getLocation() {
            return location;
        }
    }
}
