/*
 * Maps numeric weather codes to drawable resources named "weather_" plus a code and looked up by
 * name in the app's own package, so a code with no matching drawable gives Android's resource id
 * 0. Day icons use normalizeCode, which folds related codes onto one shared code, while night
 * icons use mapFallbackCode, which changes only codes 1 to 5. toNightCode and toDayCode swap the
 * paired codes 27/28, 29/30, 31/32 and 33/34 and are inverses of each other, leaving any other
 * code unchanged.
 */
package com.taldario.lock.weather.notify;

import android.content.Context;
import android.content.res.Resources;

public class WeatherIconMapper {
    /**
     * For example, code 14 is normalised to 13 and resolves the drawable "weather_13".
     */
    public static int getDayIconResId(Context context, Resources res, int weatherCodeNum) {
        return res.getIdentifier("weather_" + normalizeCode(weatherCodeNum), "drawable", context.getPackageName());
    }

    public static int getNightIconResId(Context context, Resources res, int weatherCodeNum) {
        // For example, code 1 becomes 18 and resolves "weather_18", while code 7 is kept and
        // resolves "weather_7".
        return res.getIdentifier("weather_" + mapFallbackCode(weatherCodeNum), "drawable", context.getPackageName());
    }

    public static int toNightCode(int code) {
        switch (code) {
            case 27:
                return 28;
            case 29:
                return 30;
            case 31:
                return 32;
            case 33:
                return 34;
            default:
                return code;
        }
    }

    public static int toDayCode(int code) {
        switch (code) {
            case 28:
                return 27;
            case 30:
                return 29;
            case 32:
                return 31;
            case 34:
                return 33;
            default:
                return code;
        }
    }

    /**
     * Codes outside 1 to 5, including 0 and negative values, pass through unchanged.
     */
    private static int mapFallbackCode(int code) {
        switch (code) {
            case 1:
                return 18;
            case 2:
                return 20;
            case 3:
                return 11;
            case 4:
                return 13;
            case 5:
                return 28;
            default:
                return code;
        }
    }

    // Groups related weather codes onto the code of a shared icon
    private static int normalizeCode(int code) {
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 23:
            case 24:
                return 0;
            case 3:
            case 4:
            case 37:
            case 38:
            case 39:
            case 45:
            case 47:
                return 3;
            case 5:
            case 7:
                return 5;
            case 6:
            case 8:
            case 10:
            case 35:
                return 6;
            case 9:
                return 9;
            case 11:
            case 12:
            case 40:
                return 11;
            case 13:
            case 14:
            case 15:
            case 16:
            case 41:
            case 42:
            case 43:
            case 46:
                return 13;
            case 17:
                return 17;
            case 18:
            case 19:
                return 18;
            case 20:
            case 21:
            case 22:
                return 20;
            case 25:
            case 32:
            case 36:
                return 25;
            case 26:
                return 26;
            case 27:
            case 29:
            case 33:
                return 27;
            case 28:
            case 30:
            case 44:
                return 28;
            case 31:
                return 31;
            case 34:
                return 34;
            default:
                return code;
        }
    }
}
