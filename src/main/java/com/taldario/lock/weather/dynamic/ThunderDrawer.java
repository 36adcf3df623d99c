package com.taldario.lock.weather.dynamic;

import android.content.Context;

/**
 * Thunder: rows of violet drops.
 */
public class ThunderDrawer extends PlainDrawer {
    public ThunderDrawer(Context context) {
        super(context, 0xFF7E57C2, true);
    }
}
