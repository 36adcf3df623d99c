package com.zalrelin.core;

import android.content.Context;

import org.interlaken.common.config.a_2;

/**
 * Server bases of the consent service, from the "host" key of the fantasy.prop asset.
 */
public class CoreUrls {
    private static String host(Context context) {
        return new a_2(context, "fantasy.prop").get("host");
    }

    public static String getHttpsBase(Context context) {
        return "https://" + host(context);
    }

    public static String getHttpBase(Context context) {
        return "http://" + host(context);
    }
}
