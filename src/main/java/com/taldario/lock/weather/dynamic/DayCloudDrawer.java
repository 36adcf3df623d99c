package com.taldario.lock.weather.dynamic;

import android.content.Context;

/**
 * Cloudy day: a light grey cloud.
 */
public class DayCloudDrawer extends PlainDrawer {
    public DayCloudDrawer(Context context) {
        super(context, 0xFFCFD8DC, false);
    }
}
