package com.taldario.lock.weather.dynamic;

import android.content.Context;

/**
 * Rain: rows of blue drops.
 */
public class RainDrawer extends PlainDrawer {
    public RainDrawer(Context context) {
        super(context, 0xFF42A5F5, true);
    }
}
