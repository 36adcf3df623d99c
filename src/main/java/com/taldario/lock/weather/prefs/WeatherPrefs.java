/*
 * Single process-wide reader for the weather property file, built on its superclass's get and
 * getInt lookups. Most getters return one key with a default, and a few clamp or validate.
 * parseHourRange turns a comma-separated hour list into a sorted set that wraps into the next day,
 * falling back to the defaults on any bad input.
 */
package com.taldario.lock.weather.prefs;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public class WeatherPrefs extends org.interlaken.common.config.a_2 {

    private static volatile WeatherPrefs instance;
    private static final String WEATHER_PROP_FILE = "wglobal.prop";
    /**
     * Default hours; 24 repeats 0 on the next day, the same wrap parseHourRange adds.
     */
    private static TreeSet<Integer> defaultUpdateHours = new TreeSet(Arrays.asList(new Integer[]{0, 6, 12, 18, 24}));

    private WeatherPrefs(Context context) {
        super(context, WEATHER_PROP_FILE);
    }

    public static WeatherPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherPrefs.class) {
                if (instance == null) {
                    // Stores the application context, so the singleton never holds an Activity.
                    instance = new WeatherPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void reload(Context context) {
        reloadProp(context, WEATHER_PROP_FILE);
    }

    public static boolean isPrefsFile(String propFileName) {
        return propFileName.equals(WEATHER_PROP_FILE);
    }

    public String getHost() {
        return get("weather.auge.host");
    }

    public String getYahooLink() {
        return get("weather.yahoo.link", "https://www.yahoo.com/?ilc=401");
    }

    public String getTwcLink() {
        return get("weather.twc.link", "https://weather.com/wx/today/");
    }

    public Set<Integer> getUpdateTimeRange() {
        return parseHourRange("weather.auge.update.time.range");
    }

    public int getWarnSwitch() {
        return getInt("weather.warn.switch", 0);
    }

    public int getTipsSwitch() {
        return getInt("weather.tips.switch", 0);
    }

    private Set<Integer> parseHourRange(String key) {
        String[] rawValues = getStringArray(key);
        // A missing, empty or single-value list uses the defaults.
        if (rawValues == null || rawValues.length < 2) {
            return defaultUpdateHours;
        }

        TreeSet set = null;
        try {
            set = new TreeSet(new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            for (String rawValue : rawValues) {
                int value = 0;
                try {
                    // An entry that is not a number counts as hour 0, and duplicate hours collapse
                    // in the set.
                    value = Integer.valueOf(rawValue.trim());
                } catch (NumberFormatException e) {
                }
                set.add(value);
            }
            // Appends the first hour plus 24 to close the cycle, e.g. "3,9,15,21" becomes
            // {3,9,15,21,27}.
            set.add(((Integer) set.first()) + 24);
            // Needs two distinct hours besides the wrap: "5,5" gives {5,29} and falls back, and
            // any set starting below 0 or ending above 47 also falls back.
            if (set.size() <= 2) {
                return defaultUpdateHours;
            } else if (((Integer) set.first()) >= 0 && ((Integer) set.last()) <= 47) {
                return set;
            } else {
                return defaultUpdateHours;
            }
        } catch (Exception e2) {
            return defaultUpdateHours;
        }
    }

    public int getUpdateTimeSwitch() {
        int retValue = getInt("weather.auge.update.time.switch", 2);
        // Anything outside 0 to 2 is treated as 2, the default.
        if (retValue < 0 || retValue > 2) {
            retValue = 2;
        }
        return retValue;
    }

    public int getAutoLocationDistance() {
        return getInt("weather.auto_location.distance", 15);
    }

    /**
     * Returns null for a missing or empty value, which parseHourRange treats as unset.
     */
    private String[] getStringArray(String key) {
        String str = get(key);
        if (!TextUtils.isEmpty(str)) {
            return str.split(",");
        }
        return null;
    }

    public boolean isMahaloWeatherEnabled() {
        // True only when the value is 1, which is also the default.
        if (getInt("mahalo.weather.enable", 1) == 1) {
            return true;
        }
        return false;
    }

    public int getMahaloWeatherTime() {
        return getInt("mahalo.weather.time", 1);
    }
}
