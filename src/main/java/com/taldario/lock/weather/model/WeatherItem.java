/*
 * Holder for one labelled weather value with its icon.
 */
package com.taldario.lock.weather.model;

import android.graphics.drawable.Drawable;

public class WeatherItem {
    public String label;//标签
    public String value;//值
    public Drawable icon;//icon
}
