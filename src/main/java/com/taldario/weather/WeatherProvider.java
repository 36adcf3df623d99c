package com.taldario.weather;

import android.net.Uri;

/**
 * The address under which the lock-screen weather is published; observers of it are told when
 * new weather has been stored.
 */
public class WeatherProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.taldario.locker.weather/weather");
}
