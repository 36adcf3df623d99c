package com.taldario.lock.weather.dynamic;

import android.content.Context;

/**
 * Snow: rows of white flakes.
 */
public class SnowDrawer extends PlainDrawer {
    public SnowDrawer(Context context) {
        super(context, 0xFFFFFFFF, true);
    }
}
