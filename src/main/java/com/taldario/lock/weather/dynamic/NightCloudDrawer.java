package com.taldario.lock.weather.dynamic;

import android.content.Context;

/**
 * Cloudy night: a dark grey cloud.
 */
public class NightCloudDrawer extends PlainDrawer {
    public NightCloudDrawer(Context context) {
        super(context, 0xFF607D8B, false);
    }
}
