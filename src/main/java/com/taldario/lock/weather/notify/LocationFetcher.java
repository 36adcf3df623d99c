/*
 * Gets one network-provider location fix, then starts a weather fetch through the WeatherManager
 * singleton, giving up after five seconds. requestLocation registers the listener and posts a
 * timeout on the main-thread handler. Whichever of the first fix or the timeout runs first sets
 * locationReady, unregisters the listener and picks the request to send, and a fix also cancels
 * the timeout. Each path reuses the caller's request only when it is non-null, forceRefresh is
 * false and a WeatherUtils check passes; otherwise it builds a new auto-location request. The
 * first fix's coordinates are saved to preferences.
 */
package com.taldario.lock.weather.notify;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taldario.lock.weather.WeatherManager;
import com.taldario.lock.weather.WeatherManager.WeatherCallback;
import com.taldario.lock.weather.WeatherManager.WeatherRequest;
import com.taldario.lock.weather.other.WeatherPrefs;

public class LocationFetcher {
    /**
     * Bound to the main looper; it carries only the five-second timeout, which
     * removeCallbacksAndMessages(null) clears wholesale.
     */
    private Handler handler;
    private Context context;
    private WeatherCallback listener;

    private WeatherManager weatherManager;
    private Location location;
    private WeatherRequest callback;
    private boolean forceRefresh;

    private LocationManager locationManager;
    /**
     * Set by whichever of the first fix or the timeout runs first, and reset by each
     * requestLocation, so each request starts at most one fetch from here.
     */
    private boolean locationReady = false;
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // onLocationChanged ignores a null location, so a disabled provider leaves the
            // five-second timeout to deliver the result.
            onLocationChanged((Location) null);
        }

        @Override
        public void onLocationChanged(Location loc) {
            if (loc != null) {
                LocationFetcher.this.location = loc;

                if (handler != null) {
                    // Cancels the pending timeout so it cannot start a second fetch.
                    handler.removeCallbacksAndMessages(null);
                }

                // A fix that arrives after the request was already served only unregisters the
                // listener.
                if (locationReady) {
                    if (locationManager != null) {
                        locationManager.removeUpdates(this);
                        locationManager = null;
                    }
                    return;
                }
                locationReady = true;

                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                // For example, with forceRefresh false and a fix near the saved coordinates, the
                // caller's request is sent; a forced refresh, a null request or a distant fix
                // sends a new request built from this fix.
                if (!forceRefresh && callback != null && WeatherUtils.isNearLocation(context, longitude, latitude)) {
                    weatherManager.fetchWeather(callback, listener);
                } else {
                    WeatherRequest request = new WeatherRequest(null, location,
                            "MVP_AUTO_LOCATION");
                    weatherManager.fetchWeather(request, listener);
                }

                WeatherPrefs.putDouble(context, "key_weather_location_longitude", longitude);
                WeatherPrefs.putDouble(context, "key_weather_location_latitude", latitude);
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                    locationManager = null;
                }
            }
        }
    };

    public LocationFetcher(Context context, WeatherCallback listener) {
        this.context = context;
        this.listener = listener;
        weatherManager = WeatherManager.getInstance();
        handler = new Handler(Looper.getMainLooper());
    }

    public void requestLocation(WeatherRequest request, boolean forceRefresh) {
        callback = request;
        this.forceRefresh = forceRefresh;
        // Cleared so that this request is not treated as already served by an earlier one.
        locationReady = false;

        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // Only the network provider is used; if it is disabled, or anything here throws, the
            // result is sent at once without a fix.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        1000L, 0.0F, locationListener);

                handler.removeCallbacksAndMessages(null);
                // The runnable uses this call's request and forceRefresh parameters, not the
                // fields.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationReady = true;
                        if (locationManager != null) {
                            locationManager.removeUpdates(locationListener);
                            locationManager = null;
                        }
                        notifyResult(request, forceRefresh);
                    }
                }, 5000L);
                return;
            }
        } catch (Throwable t) {
            // fall through to the request without a fresh location
        }

        notifyResult(request, forceRefresh);
    }

    private void notifyResult(WeatherRequest request, boolean forceRefresh) {
        if (listener == null) {
            return;
        }

        // Without a fix, the caller's request is kept only when not forced and WeatherUtils
        // reports the current slot already fetched; otherwise a new request with no location is
        // sent.
        if (!forceRefresh && request != null && WeatherUtils.isCurrentSlotFetched(context)) {
            weatherManager.fetchWeather(request, listener);
            return;
        }

        request = new WeatherRequest(null, null, "MVP_AUTO_LOCATION");
        weatherManager.fetchWeather(request, listener);
    }

    public void stop() {
        // A pending timeout still runs, so the request gets its one result.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        locationListener = null;
    }
}
