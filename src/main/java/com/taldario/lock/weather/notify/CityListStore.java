/*
 * Keeps the user's ordered list of city ids as a JSON array string in the "weather_city"
 * preferences, and per-city update timestamps in a separate preferences file named "weather_city."
 * plus the city id. City objects and their weather are stored through WeatherManager's city file
 * storage and WeatherInfo's cache, keyed by the city, so an id change has to be applied to both
 * the list and the cache. migrateLegacyCities moves older single-city and woeid-list entries into
 * the current id list. getCities also creates an automatic city from the first saved city when
 * none is marked auto, and getFirstCityId relies on that side effect.
 */
package com.taldario.lock.weather.notify;

import android.content.Context;
import android.text.TextUtils;

import com.taldario.lock.weather.City;
import com.taldario.lock.weather.CityWeatherInfo;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.ui.WeatherItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class CityListStore {
    /**
     * The first block moves a single stored city id into the legacy woeid list, copies its two
     * timestamps into that city's own preferences, and then deletes the old key, so it runs at
     * most once. The second block overwrites the current id list with the woeid list, which also
     * carries the city added by the first block, and commits a flag so later calls skip it.
     */
    public static void migrateLegacyCities(Context context) {
        if (com.taldario.lock.weather.other.WeatherPrefs.hasKey(context, "key_weather_city_id")) {
            String cityId = com.taldario.lock.weather.other.WeatherPrefs.getString(context, "key_weather_city_id", null);
            if (cityId != null) {
                addLegacyWoeid(context, cityId);
                saveLastUpdateTime(context, cityId, com.taldario.lock.weather.other.WeatherPrefs.getLong(context, "key_weather_last_update_time", 0L));
                saveUpdateSuccessTime(context, cityId, com.taldario.lock.weather.other.WeatherPrefs.getLong(context, "key_weather_public_time", 0L));
                com.taldario.lock.weather.other.WeatherPrefs.removeKey(context, "key_weather_city_id");
            }
        }
        // Only the presence of the flag is checked, not its value.
        if (!WeatherPrefs.getPrefs(context, "weather_city").contains("key_weather_yahoo_to_multi_source")) {
            Set<String> woeids = loadLegacyWoeids(context);
            Set<String> cityIds = new LinkedHashSet<String>();
            for (String woeid : woeids) {
                cityIds.add(woeid);
            }
            saveCityIds(context, cityIds);
            WeatherPrefs.getEditor(context, "weather_city").putBoolean("key_weather_yahoo_to_multi_source", true).commit();
        }
    }

    private static WeatherManager getManager() {
        return WeatherManager.getInstance();
    }

    private static void addLegacyWoeid(Context context, String cityId) {
        Set<String> woeids = loadLegacyWoeids(context);
        woeids.add(cityId);
        saveLegacyWoeids(context, woeids);
    }

    public static void saveCity(Context context, City city) {
        if (city.isAuto()) {
            replaceAutoCity(context, city);
        } else {
            addCityId(context, city.getCityId());
        }
    }

    /**
     * Every id containing "auto" has its cached weather, city file and timestamps removed and is
     * replaced in place by the new id, keeping its position in the list. The new id is appended
     * only when no auto id was found.
     */
    private static void replaceAutoCity(Context context, City city) {
        String cityId = city.getCityId();
        String autoId;
        boolean replaced = false;
        // The loop walks a snapshot of the list, while replaceCityId reloads and rewrites the
        // stored list on each match.
        for (String id : loadCityIds(context)) {
            // Ids of automatically located cities carry the "auto" suffix
            if (id.contains("auto")) {
                autoId = id;
                City autoCity = getCity(context, autoId);
                if (autoCity != null) {
                    deleteCachedWeather(context, autoCity);
                    uncacheCity(autoCity);
                    clearUpdateTimes(context, autoCity.getCityId());
                }
                replaceCityId(context, autoId, cityId);
                replaced = true;
            }
        }
        if (!replaced) {
            addCityId(context, cityId);
        }
    }

    public static void updateAutoCity(Context context, City city) {
        if (city != null) {
            for (String cityId : loadCityIds(context)) {
                // Matches the auto id formed from the given city's id, e.g. "12345auto" for
                // "12345". Only the first match is handled, and nothing is marked when that city
                // cannot be loaded.
                if (cityId.equals(city.getCityId() + "auto")) {
                    City autoCity = getCity(context, cityId);
                    if (autoCity != null) {
                        // The weather is loaded for the plain city and then written under the auto
                        // city, and saveWeather skips a null result, although the success time is
                        // still marked.
                        WeatherInfo weatherInfo = loadCachedWeather(context, city);
                        saveWeather(weatherInfo, autoCity);
                        markUpdateSuccess(context, autoCity.getCityId());
                    }
                    return;
                }
            }
        }
    }

    private static void addCityId(Context context, String cityId) {
        Set<String> cityIds = loadCityIds(context);
        cityIds.add(cityId);
        saveCityIds(context, cityIds);
    }

    private static City getCity(Context context, String cityId) {
        return loadCity(context, cityId);
    }

    /**
     * Keeps the order of the list by putting needReplace at the old position. If current is
     * absent, indexOf gives -1, remove throws, and the exception is only printed, so nothing is
     * saved. If needReplace is already in the list, rebuilding the set keeps only its first
     * occurrence: replacing "c" with "a" in [a, b, c] gives [a, b].
     */
    public static void replaceCityId(Context context, String current, String needReplace) {
        try {
            Set<String> cityIds = loadCityIds(context);
            LinkedList<String> items = new LinkedList<String>(cityIds);
            int index = items.indexOf(current);
            items.remove(index);
            items.add(index, needReplace);
            cityIds.clear();
            cityIds.addAll(items);
            saveCityIds(context, cityIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole list is serialised and committed at once, replacing the previous value.
     */
    private static void saveCityIds(Context context, Set<String> cityIds) {
        writeCityIdsString(context, new JSONArray(cityIds).toString());
    }

    @Deprecated
    private static void saveLegacyWoeids(Context context, Set<String> woeids) {
        writeLegacyWoeids(context, new JSONArray(woeids).toString());
    }

    @Deprecated
    private static Set<String> loadLegacyWoeids(Context context) {
        Set<String> woeids = new LinkedHashSet<String>();
        JSONArray json = readLegacyWoeidsJson(context);
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    woeids.add(json.getString(i));
                } catch (Exception e) {
                }
            }
        }
        return woeids;
    }

    /**
     * An entry that cannot be read as a string is skipped on its own, and duplicates collapse
     * while the first position is kept.
     */
    private static Set<String> loadCityIds(Context context) {
        Set<String> cityIds = new LinkedHashSet<String>();
        JSONArray json = readCityIdsJson(context);
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                try {
                    cityIds.add(json.getString(i));
                } catch (Exception e) {
                }
            }
        }
        return cityIds;
    }

    /**
     * The city ids are saved in list order, and a repeated id is stored only once.
     */
    public static void saveCityList(Context context, List<City> cities) {
        Set<String> cityIds = new LinkedHashSet<String>();
        for (City city : cities) {
            cityIds.add(city.getCityId());
        }
        saveCityIds(context, cityIds);
    }

    /**
     * Ids whose city cannot be loaded are left out of the result but stay in the stored list; both
     * timestamps default to 0 when never written.
     */
    public static List<WeatherItem> getCityItems(Context context) {
        List<WeatherItem> cities = new ArrayList<WeatherItem>();
        for (String cityId : getCityIds(context)) {
            City city = loadCity(context, cityId);
            if (city != null) {
                cities.add(new WeatherItem(city, getUpdateSuccessTime(context, cityId), getLastUpdateTime(context, cityId)));
            }
        }
        return cities;
    }

    public static List<City> getCities(Context context) {
        List<City> cities = new ArrayList<City>();
        boolean containAutoCity = false;
        // Unlike loadCityIds, getCityIds keeps duplicates, and loadCity may rewrite the stored
        // list while this loop runs.
        for (String cityId : getCityIds(context)) {
            City city = loadCity(context, cityId);
            if (city != null) {
                cities.add(city);
                boolean isAuto = city.isAuto();
                if (isAuto) {
                    containAutoCity = isAuto;
                }
            }
        }
        // Without an automatic city, derive one from the first saved city
        if (!containAutoCity && cities.size() > 0) {
            City origin = cities.get(0);
            // The copy takes the first city's id and name and is merged from it. Its cached
            // weather is looked up before it is marked auto and renamed, so the lookup uses the
            // original city's id.
            City autoCity = new CityWeatherInfo(origin.getCityId(), origin.getCityName());
            autoCity.mergeFrom(origin);
            WeatherInfo info = loadCachedWeather(context, autoCity);
            autoCity.setAuto();
            // For example, a first city "12345" yields an auto city "12345auto", which is stored
            // as its own city file with its own copy of the weather, appended to the end of the
            // list, and saved.
            autoCity.setCityId(autoCity.getCityId() + "auto");
            cacheCity(autoCity);
            saveWeather(info, autoCity);
            cities.add(autoCity);
            saveCityList(context, cities);
            WeatherUtils.clearLocation(context);
        }
        return cities;
    }

    /**
     * Reading stops at the first entry that cannot be read as a string, keeping the entries read
     * before it.
     */
    private static List<String> getCityIds(Context context) {
        List<String> cityIds = new ArrayList<String>();
        JSONArray json = readCityIdsJson(context);
        if (json != null) {
            try {
                for (int i = 0; i < json.length(); i++) {
                    cityIds.add(json.getString(i));
                }
            } catch (Exception e) {
            }
        }
        return cityIds;
    }

    /**
     * Returns null for a missing or empty value and for text that is not a valid JSON array, so
     * callers treat all three as an empty list.
     */
    private static JSONArray readCityIdsJson(Context context) {
        try {
            String content = readCityIdsString(context);
            if (!TextUtils.isEmpty(content)) {
                return new JSONArray(content);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Deprecated
    private static JSONArray readLegacyWoeidsJson(Context context) {
        try {
            String content = readLegacyWoeidsString(context);
            if (!TextUtils.isEmpty(content)) {
                return new JSONArray(content);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * getCities runs first only for its side effect of adding an auto city, and the id is then
     * read back from storage. Because that city is appended, the first id is unchanged when the
     * list was not empty. A first entry that is not a string causes a ClassCastException that
     * returns null.
     */
    public static String getFirstCityId(Context context) {
        getCities(context);
        String firstCityId = null;
        JSONArray json = readCityIdsJson(context);
        if (json != null) {
            try {
                if (json.length() != 0) {
                    firstCityId = (String) json.get(0);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return firstCityId;
    }

    @Deprecated
    private static String readLegacyWoeidsString(Context context) {
        return WeatherPrefs.getPrefs(context, "weather_city").getString("key_weather_city_woeids", null);
    }

    @Deprecated
    private static void writeLegacyWoeids(Context context, String json) {
        WeatherPrefs.getEditor(context, "weather_city").putString("key_weather_city_woeids", json).commit();
    }

    private static String readCityIdsString(Context context) {
        return WeatherPrefs.getPrefs(context, "weather_city").getString("key_weather_city_ids", null);
    }

    private static void writeCityIdsString(Context context, String json) {
        WeatherPrefs.getEditor(context, "weather_city").putString("key_weather_city_ids", json).commit();
    }

    /**
     * Records only the attempt time and leaves the success time untouched, returning the value
     * stored.
     */
    public static long touchLastUpdate(Context context, String cityId) {
        long currentTimeMillis = System.currentTimeMillis();
        saveLastUpdateTime(context, cityId, currentTimeMillis);
        return currentTimeMillis;
    }

    private static void saveLastUpdateTime(Context context, String cityId, long time) {
        WeatherPrefs.getEditor(context, "weather_city." + cityId).putLong("key_weather_last_update_time", time).commit();
    }

    public static long getLastUpdateTime(Context context, String cityId) {
        return WeatherPrefs.getPrefs(context, "weather_city." + cityId).getLong("key_weather_last_update_time", 0L);
    }

    /**
     * Both timestamps receive the same value, so after this call the last update time equals the
     * success time.
     */
    public static long markUpdateSuccess(Context context, String cityId) {
        long currentTimeMillis = System.currentTimeMillis();
        saveUpdateSuccessTime(context, cityId, currentTimeMillis);
        saveLastUpdateTime(context, cityId, currentTimeMillis);
        return currentTimeMillis;
    }

    private static void saveUpdateSuccessTime(Context context, String cityId, long time) {
        WeatherPrefs.getEditor(context, "weather_city." + cityId).putLong("key_weather_update_success_time", time).commit();
    }

    public static long getUpdateSuccessTime(Context context, String cityId) {
        return WeatherPrefs.getPrefs(context, "weather_city." + cityId).getLong("key_weather_update_success_time", 0L);
    }

    public static void cacheCity(City city) {
        WeatherManager.CityStorage.CityFile.writeCity(city);
    }

    public static void saveWeather(WeatherInfo info, City newCity) {
        if (info != null) {
            info.saveToCache(newCity);
        }
    }

    /**
     * When the stored city reports a different id than the one requested, the list entry is
     * renamed in place to the stored id, so later reads use the id the city file carries.
     */
    public static City loadCity(Context context, String cityId) {
        City city = WeatherManager.CityStorage.CityFile.loadCityById(cityId);
        if (city == null || cityId.equals(city.getCityId())) {
            return city;
        }
        replaceCityId(context, cityId, city.getCityId());
        return city;
    }

    public static WeatherInfo loadCachedWeather(Context context, City city) {
        return getManager().getCachedWeather(new WeatherManager.WeatherRequest(city));
    }

    public static void uncacheCity(City city) {
        WeatherManager.CityStorage.CityFile.deleteCity(city);
    }

    /**
     * Each key is removed in its own commit, so getters return 0 for this city afterwards.
     */
    public static void clearUpdateTimes(Context context, String cityId) {
        WeatherPrefs.getEditor(context, "weather_city." + cityId).remove("key_weather_last_update_time").commit();
        WeatherPrefs.getEditor(context, "weather_city." + cityId).remove("key_weather_update_success_time").commit();
    }

    public static void deleteCachedWeather(Context context, City city) {
        WeatherInfo info = loadCachedWeather(context, city);
        if (info != null) {
            deleteWeather(info, city);
        }
    }

    private static void deleteWeather(WeatherInfo info, City city) {
        info.deleteCache(city);
    }

    /**
     * Only the id is removed from the list; the city file, cached weather and timestamps are left
     * in place.
     */
    public static void removeCity(Context context, City city) {
        removeCityId(context, city.getCityId());
    }

    private static void removeCityId(Context context, String cityId) {
        Set<String> cityIds = loadCityIds(context);
        cityIds.remove(cityId);
        saveCityIds(context, cityIds);
    }
}
