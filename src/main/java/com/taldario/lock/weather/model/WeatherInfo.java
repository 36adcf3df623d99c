/*
 * Mutable holder for one condition: code, title, summary, unit and icon.
 */
package com.taldario.lock.weather.model;

import android.graphics.drawable.Drawable;

public class WeatherInfo {
    public int code;
    public String title;
    public String summary;
    public String unit;
    public Drawable icon;
}
