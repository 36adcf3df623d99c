/*
 * Maps a weather condition code to an icon category in two steps: normalizeCode folds related
 * codes onto one representative, then getWeatherIconType buckets that representative.
 */
package com.taldario.lock.weather;

import android.content.Context;

public class WeatherIconMapper {
    /**
     * -1 maps to 3200, and any code not listed falls to category 1. Examples: 2 normalizes to 1
     * and gives 5; 45 normalizes to 3 and gives 5; 21 normalizes to 20 and gives 2; 38 normalizes
     * to 37 and gives 3.
     */
    public static int getWeatherIconType(Context context, int weatherIcon) {
        switch (normalizeCode(weatherIcon)) {
            case -1:
                return 3200;
            case 0:
            case 1:
            case 3:
            case 4:
                return 5;
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 17:
            case 18:
            case 35:
            case 37:
                return 3;
            case 8:
            case 10:
            case 13:
            case 15:
                return 4;
            case 19:
            case 20:
            case 23:
            case 24:
            case 26:
            case 27:
                return 2;
            default:
                return 1;
        }
    }

    // Folds similar condition codes into one representative code
    private static int normalizeCode(int code) {
        // Codes not listed pass through unchanged, so the caller's switch sees either a
        // representative or the original value.
        switch (code) {
            case 1:
            case 2:
                return 1;
            case 3:
            case 45:
                return 3;
            case 4:
                return 4;
            case 11:
            case 12:
                return 11;
            case 13:
            case 14:
            case 40:
            case 42:
            case 46:
                return 13;
            case 15:
            case 16:
            case 41:
            case 43:
                return 15;
            case 20:
            case 21:
            case 22:
                return 20;
            case 25:
            case 32:
            case 36:
                return 25;
            case 27:
            case 28:
                return 27;
            case 29:
            case 33:
                return 29;
            case 30:
            case 34:
            case 44:
                return 30;
            case 37:
            case 38:
            case 39:
            case 47:
                return 37;
            default:
                return code;
        }
    }
}
