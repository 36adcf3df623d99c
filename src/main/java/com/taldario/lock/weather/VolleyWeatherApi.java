/*
 * Implements WeatherApi on a Volley request queue. A weather fetch or city search builds a plain
 * query string, passes it through encodeQuery, and sends it as the single q parameter to the host
 * from WeatherPrefs. A successful weather response is parsed into WeatherData, its city is
 * reconciled with the requested one and written to the city file store, and only then does the
 * callback fire. Each weather failure path reloads the current-city holder from stored data before
 * it reports an error code. Search results are filtered to one place type and returned as
 * CityWeatherInfo objects.
 */
package com.taldario.lock.weather;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.taldario.lock.weather.WeatherManager.CitySearchCallback;
import com.taldario.lock.weather.WeatherManager.CitySearchRequest;
import com.taldario.lock.weather.WeatherManager.WeatherCallback;
import com.taldario.lock.weather.WeatherManager.WeatherRequest;
import com.taldario.lock.weather.net.JsonWeatherRequest;
import com.taldario.lock.weather.notify.CityListStore;
import com.taldario.lock.weather.notify.WeatherUtils;
import com.taldario.lock.weather.prefs.WeatherPrefs;
import com.taldario.lock.weather.stats.WeatherStats;

import org.interlaken.common.net.NetworkUtils;
import org.interlaken.common.utils.CommonUtils;
import org.interlaken.common.utils.Hashing;
import org.interlaken.common.utils.RequestParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyWeatherApi implements WeatherApi {
    private Context context;

    VolleyWeatherApi(Context context) {
        this.context = context;
    }

    @Override
    public void fetchWeather(WeatherRequest request, final WeatherCallback callback) {
        // Without a context nothing is sent and the callback is never invoked.
        if (context == null)
            return;
        Locale locale = Locale.getDefault();
        // Language tag such as "en-US", taken from the default locale.
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        StringBuilder builder = new StringBuilder();
        final City city = request.getCity();
        builder.append("cityId=");
        // With no city, the cityId parameter is sent empty.
        if (city != null) {
            String cityId = city.getCityId();
            // Everything from the first "auto" onward is dropped, and the shortened id is written
            // back to the city. For example, "123auto" is sent as "123" and kept as "123".
            if (cityId.contains("auto")) {
                cityId = cityId.split("auto")[0];
                city.cityId = cityId;
            }
            builder.append(cityId);
        }
        builder.append("&lang=").append(lang);
        builder.append("&v=").append(2);
        builder.append("&").append(RequestParams.getInstance().getCommonParams(context));
        // Coordinates from the request's location are added alongside any city id.
        if (request.location != null) {
            builder.append("&lat=").append(request.location.getLatitude());
            builder.append("&lon=").append(request.location.getLongitude());

            WeatherStats.report(context, 1078);
        }
        builder.append("&source=").append(context.getPackageName());
        enqueueRequest(city, request, callback, builder);
    }

    /**
     * The whole query is encrypted into one q value. Setting the tag lets cancelRequests, or a
     * later search with the same tag, drop this request.
     */
    private void enqueueRequest(City city, WeatherRequest request, final WeatherCallback callback, Object query) {
        StringBuffer sb = new StringBuffer(WeatherPrefs.getInstance(context).getHost())
                .append("/api/v3/weather/get_data?q=").append(encodeQuery(query.toString()));
        JsonWeatherRequest req = new JsonWeatherRequest(sb.toString(), null,
                successListener(city, request, callback), errorListener(callback));
        if (request.tag != null) {
            req.setTag(request.tag);
        }
        VolleyQueue.getInstance(context).add(req);
    }

    private Response.ErrorListener errorListener(final WeatherCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Order matters here, because in Volley NoConnectionError is a subclass of
                // NetworkError. Checking NetworkError first would file no-connection failures
                // under the wrong stats code.
                if (error instanceof NoConnectionError) {
                    WeatherStats.report(context, 1080);
                } else if (error instanceof ServerError) {
                    WeatherStats.report(context, 1086);
                } else if (error instanceof TimeoutError) {
                    // Network type 9 reports its own code. Types 1 to 3 each report a different
                    // code, and any other type reports nothing.
                    byte type = NetworkUtils.getNetworkType(context);
                    if (type != 9) {
                        switch (type) {
                            case 1:
                                WeatherStats.report(context, 1081);
                                break;
                            case 2:
                                WeatherStats.report(context, 1082);
                                break;
                            case 3:
                                WeatherStats.report(context, 1083);
                                break;
                            default:
                                break;
                        }
                    } else {
                        WeatherStats.report(context, 1084);
                    }
                } else if (error instanceof NetworkError) {
                    WeatherStats.report(context, 1087);
                } else if (error instanceof ParseError) {
                    WeatherStats.report(context, 1088);
                }
                // Every Volley error ends here with code 0, after the holder is reloaded.
                WeatherManager.CurrentCityHolder.reloadCurrent(context);
                callback.onError(0);
            }
        };
    }

    private Response.Listener<JSONObject> successListener(final City city,
                                                          final WeatherRequest request, final WeatherCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    WeatherData data = WeatherData.create(response);
                    // A response without a city or pollen block is treated as a failure (-1), even
                    // if the rest parsed.
                    if (data == null || data.getCity() == null || data.getPollen() == null) {
                        WeatherManager.CurrentCityHolder.reloadCurrent(context);
                        callback.onError(-1);

                        WeatherStats.report(context, 1089);
                        return;
                    } else {
                        WeatherUtils.applyPollen(data, data.getPollen().getCountLevel());
                    }
                    // When the server city's woeId matches the requested one, the requested
                    // coordinates are kept. If the request has no name or no id, the server city
                    // itself is stored. If the request city is already a CityWeatherInfo, it is
                    // parented to the server city, becomes the result's city and is stored.
                    // Otherwise a new CityWeatherInfo with the server id and the requested name
                    // takes its place, and the saved city list swaps the old id for the new one.
                    if (request.getCity() != null && request.getCity().woeId != null
                            && data.getCity().woeId.equals(request.getCity().woeId)) {
                        data.getCity().lat = request.getCity().lat;
                        data.getCity().lon = request.getCity().lon;

                        if (TextUtils.isEmpty(request.getCity().getCityName())
                                || TextUtils.isEmpty(request.getCity().getCityId())) {
                            WeatherManager.CityStorage.CityFile.writeCity(data.getCity());
                        } else if (request.getCity() instanceof CityWeatherInfo) {
                            ((CityWeatherInfo) request.getCity()).setParent(data.getCity());
                            data.setCity((CityWeatherInfo) request.getCity());
                            WeatherManager.CityStorage.CityFile.writeCity(request.getCity());
                        } else {
                            CityWeatherInfo weatherInfo = new CityWeatherInfo(data.getCity().getCityId(), request.getCity().getCityName());
                            weatherInfo.setParent(data.getCity());
                            data.setCity(weatherInfo);

                            CityListStore.replaceCityId(context, request.getCity().getCityId(), weatherInfo.getCityId());
                            WeatherManager.CityStorage.CityFile.writeCity(weatherInfo);
                        }
                    } else if (request.getCity() != null && data.getCity().cityId != null) {
                        CityListStore.saveCity(context, data.getCity());
                        WeatherManager.CityStorage.CityFile.writeCity(data.getCity());
                    }
                    // The callback gets the reconciled data only after the storage writes above
                    // have run.
                    callback.onWeather(data, request);
                } catch (WeatherData.WeatherException ex) {
                    WeatherManager.CurrentCityHolder.reloadCurrent(context);
                    callback.onError(-3);
                } catch (Exception e) {
                    WeatherStats.report(context, 1085);
                    WeatherManager.CurrentCityHolder.reloadCurrent(context);
                    callback.onError(-1);
                }
            }
        };
    }

    @Override
    public void searchCities(CitySearchRequest request, final CitySearchCallback callback) {
        // single request only
        if (request.tag != null) {
            // Cancels every queued request that shares this tag, so only the newest search per tag
            // can deliver results.
            VolleyQueue.getInstance(context).cancelAll(request.tag);
        }
        RequestQueue rq = VolleyQueue.getInstance(context);
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        String placeName = request.query;
        String common = RequestParams.getInstance().getCommonParams(context);
        // Uses the same encrypted single-parameter form as weather fetches. placeName is
        // concatenated as is, before encryption.
        String urlString = new StringBuilder()
                .append(WeatherPrefs.getInstance(context).getHost())
                .append("/api/v3/city/search?q=")
                .append(encodeQuery("name=" + placeName + "&lang=" + lang + "&v=" + 2 + "&" + common)).toString();
        JsonWeatherRequest searchRequest = new JsonWeatherRequest(urlString, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.optJSONObject("data");
                    List<City> cities = parseCities(data);
                    // cities can be null when parseCities rejects the response, or empty when no
                    // entry passes parseCity.
                    callback.onResult(cities);
                } catch (Exception e) {
                    // Code 1 means the response arrived but could not be parsed. Code 0 means the
                    // request itself failed.
                    callback.onError(1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(0);
            }
        });
        if (request.tag != null) {
            searchRequest.setTag(request.tag);
        }
        rq.add(searchRequest);
    }

    /**
     * Encrypts with the key from Hashing, encodes the result through CommonUtils, then URL-encodes
     * it for use as the q value. The Java platform always supports UTF-8, so the catch block is
     * not reached.
     */
    private String encodeQuery(String query) {
        query = CommonUtils.encode(CommonUtils.encrypt(query, Hashing.getKey()));
        try {
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return null;
    }

    /**
     * Re-parses the city's cache file with WeatherData.create. A missing file or malformed content
     * gives null and does not throw.
     */
    @Override
    public WeatherInfo loadCachedWeather(City city) {
        String content = WeatherUtils.readFile(WeatherData.cacheFile(city));
        if (content != null) {
            try {
                return WeatherData.create(new JSONObject(content));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void cancelRequests(String tag) {
        VolleyQueue.getInstance(context).cancelAll(tag);
    }

    /**
     * Accepts only status "1" with a positive count equal to the length of the place array; any
     * mismatch rejects the whole response. A missing result or place object throws
     * NullPointerException, which searchCities turns into onError(1). Entries that parseCity
     * rejects are skipped, so a count of 3 with one non-matching place gives a list of 2.
     */
    private List<City> parseCities(JSONObject data) throws JSONException {
        if (data == null) {
            return null;
        }
        String status = data.optString("status");
        if ("1".equals(status)) {
            JSONObject result = data.optJSONObject("result");
            int count = result.optInt("count");
            if (count <= 0) {
                return null;
            }
            List<City> cities = new ArrayList<>();
            JSONArray array = result.optJSONArray("place");
            if (array.length() != count) {
                return null;
            }
            for (int i = 0; i < count; i++) {
                City city = parseCity(array.optJSONObject(i));
                if (city != null) {
                    cities.add(city);
                }
            }
            return cities;
        }
        return null;
    }

    /**
     * Only entries with placeType "7" become cities. The city id is also used as the woeId, which
     * the fetch success path compares with the server's woeId.
     */
    private City parseCity(JSONObject object) throws JSONException {
        String placeType = object.optString("placeType");

        if (!"7".equals(placeType)) {
            return null;
        } else {
            CityWeatherInfo city = new CityWeatherInfo(object.optString("cityId"),
                    object.optString("name"));
            city.woeId = city.cityId;
            // isNull covers both a missing key and JSON null, so both leave the field null.
            city.adminArea = object.isNull("state") ? null : object.optString("state");
            city.country = object.isNull("country") ? null : object.optString("country");
            city.countryCode = object.optString("code");
            city.lat = Float.parseFloat(object.optString("lat", "360"));
            city.lon = Float.parseFloat(object.optString("lon", "360"));
            return city;
        }
    }
}
