/*
 * Reads integer settings from the "throne_box.prop" property file through BasePropConfig and
 * shares one lazily created instance built on the application context. reset replaces that shared
 * instance with a newly constructed one, so later getInstance calls return the new object.
 */
package com.taldario.throne.config;

import android.content.Context;

import org.interlaken.common.prop.BasePropConfig;

public class ThroneBoxConfig extends BasePropConfig {
    private static volatile ThroneBoxConfig sInstance;

    private ThroneBoxConfig(Context context) {
        super(context, "throne_box.prop");
    }

    public static ThroneBoxConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ThroneBoxConfig.class) {
                if (sInstance == null) {
                    sInstance = new ThroneBoxConfig(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public static void reset(Context context) {
        synchronized (ThroneBoxConfig.class) {
            sInstance = new ThroneBoxConfig(context.getApplicationContext());
        }
    }

    public int getAdPosition() {
        // Zero or negative values fall back to 2, so a stored 0 or -3 both yield position 2.
        int position = getInt("throne.ad.position", 2);
        return position > 0 ? position : 2;
    }

    public boolean isSmallWeatherClickable() {
        // Only the exact value 1 makes the area clickable, and a missing key counts as 1.
        return getInt("throne.s.weather.click.able.area", 1) == 1;
    }

    public boolean isBigWeatherClickable() {
        return getInt("throne.b.weather.click.able.area", 1) == 1;
    }


}
