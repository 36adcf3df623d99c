package com.taldario.lock.weather.dynamic;

import android.content.Context;

/**
 * Clear night: a pale moon.
 */
public class NightSkyDrawer extends PlainDrawer {
    public NightSkyDrawer(Context context) {
        super(context, 0xFFFFF9C4, false);
    }
}
