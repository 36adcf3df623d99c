/*
 * Holds a place's identity and location details and round-trips them through a flat JSON string,
 * the form in which WeatherManager's CityFile stores each city. fromJson rebuilds the city as a
 * CityWeatherInfo through create. Subclasses add their own fields through the writeExtra and
 * readExtra hooks, which run last on each side. mergeFrom copies server-side details onto an
 * existing city and leaves its id and name as they are.
 */
package com.taldario.lock.weather;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class City {
    /**
     * 360 is outside every valid latitude and longitude, so it marks coordinates as not yet known.
     * fromJson and VolleyWeatherApi.parseCity fall back to the same value.
     */
    float lat = 360;
    float lon = 360;

    String cityId;
    /**
     * The name is fixed at construction. The id can still change, through setCityId or through
     * direct field writes in this package, such as fetchWeather removing the "auto" suffix.
     */
    final String cityName;
    String woeId;
    String country;
    String adminArea;
    String countryCode;
    boolean auto;

    public City(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    String getWoeId() {
        return woeId;
    }

    public String getCountry() {
        return country;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public float getLon() {
        return lon;
    }

    public float getLat() {
        return lat;
    }

    public void setAuto() {
        this.auto = true;
    }

    public boolean isAuto() {
        return auto;
    }

    /**
     * Copies country, country code, woeId and coordinates from other even when they are null or
     * 360, so those values overwrite this city's own. adminArea is kept when other has none.
     * Returns this for chaining.
     */
    public City mergeFrom(City other) {
        country = other.country;
        countryCode = other.countryCode;
        if (other.adminArea != null) {
            adminArea = other.adminArea;
        }
        woeId = other.woeId;
        lon = other.lon;
        lat = other.lat;
        return this;
    }

    /**
     * Cities are equal when both ids are null, or when both ids are non-null and their woeIds
     * match, with two null woeIds counting as a match. The id strings themselves are never
     * compared, so ids "a" and "b" with the same woeId are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof City))
            return false;
        City other = (City) o;
        return (other.cityId == null && cityId == null) ||
                (other.cityId != null && cityId != null && (other.getWoeId() == null
                        ? getWoeId() == null : other.getWoeId().equals(getWoeId())));
    }

    /**
     * Builds an anonymous subclass with a null id, so equals treats it as equal to any other city
     * with a null id.
     */
    public static City fromCityName(String cityName) {
        return new City(null, cityName) {};
    }

    /**
     * Writes coordinates and the auto flag as strings, which fromJson reads back with optString
     * and parses. Any exception, including one from writeExtra, makes this return null, and
     * CityFile.writeCity then writes nothing.
     */
    public static String toJson(City city) {
        try {
            JSONObject json = new JSONObject();
            json.put("source_type", sourceType());
            json.put("id", city.cityId);
            json.put("city_name", city.cityName);
            json.put("woe_id", city.woeId);

            json.put("country", city.country);
            json.put("admin", city.adminArea);

            json.put("country_code", city.countryCode);
            json.put("lat", String.valueOf(city.lat));
            json.put("lon", String.valueOf(city.lon));
            json.put("auto", String.valueOf(city.auto));
            city.writeExtra(json);
            return json.toString();
        } catch (Exception e) {

        }
        return null;
    }

    private static City create(String cityId, String cityName) {
        return new CityWeatherInfo(cityId, cityName);
    }

    /**
     * city_name, woe_id and id are read with getString, so a missing one throws and the method
     * returns null.
     */
    public static City fromJson(String rawJson) {
        try {
            JSONObject object = new JSONObject(rawJson);
            String cityName = object.getString("city_name");
            String woeId = object.getString("woe_id");
            City city = create(object.getString("id"), cityName);
            city.woeId = woeId;
            city.country = object.optString("country");
            // isNull is true both for a missing key and for a JSON null. adminArea then stays null
            // instead of taking the empty string that optString would return.
            if (!object.isNull("admin")) {
                city.adminArea = object.optString("admin");
            }
            city.countryCode = object.optString("country_code");
            // A missing coordinate parses the "360" default back to the unknown marker. A
            // non-numeric value throws, and the whole parse returns null.
            city.lat = Float.parseFloat(object.optString("lat", "360"));
            city.lon = Float.parseFloat(object.optString("lon", "360"));
            city.auto = Boolean.parseBoolean(object.optString("auto", "false"));
            city.readExtra(object);
            return city;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Runs after all base keys are put, so a subclass key with the same name replaces the base
     * value.
     */
    protected void writeExtra(JSONObject json) throws JSONException {
        // hook for subclasses
    }

    protected void readExtra(JSONObject json) throws JSONException {
        // hook for subclasses
    }

    /**
     * Value written under source_type. fromJson never reads it back.
     */
    private static String sourceType() {
        return new String(new byte[]{97, 112, 117, 115});
    }
}
