package com.taldario.filelock.anim;

import java.util.Locale;

/**
 * Formats a play position in milliseconds as m:ss, or h:mm:ss from one hour on.
 */
public class TimeFormatter {

    public static String formatTime(int millis) {
        int totalSeconds = Math.max(0, millis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
