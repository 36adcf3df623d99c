package com.taldario.lock.weather.dynamic;

import android.content.Context;

/**
 * Clear day: a yellow sun.
 */
public class SunDrawer extends PlainDrawer {
    public SunDrawer(Context context) {
        super(context, 0xFFFFC107, false);
    }
}
