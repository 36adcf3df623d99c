/*
 * Turns a millisecond duration into a localized string built from string resources. formatElapsed
 * measures from a past timestamp to now and picks days, hours, minutes, seconds or a "now" text.
 * formatLockoutRemaining formats a remaining duration as hours or minutes. Both round units up
 * with ceil and take the largest unit whose value is at least 2, with some boundary values
 * promoted to the next unit.
 */
package com.taldario.util;

import android.content.Context;
import android.content.res.Resources;

import com.taldario.locker.R;

public class TimeFormatter {

    /**
     * 格式化经过时长
     */
    public static String formatElapsed(Context context, long pastTime) {
        StringBuffer sb = new StringBuffer();
        pastTime = (System.currentTimeMillis() - pastTime);
        // The division is integer division, so ceil does nothing here: 59,999 ms gives 59 seconds.
        long second = (long) Math.ceil(pastTime / 1000L);//seconds

        // This is milliseconds divided by 60, so a further division by 1000 yields minutes and a
        // division by 60,000 yields hours.
        long timeStep = (pastTime / 60L);

        // Float division followed by ceil rounds up: 90,000 ms gives 1500, then 1.5, then 2
        // minutes.
        long minute = (long) Math.ceil(timeStep / 1000.0f);//minute
        long hour = (long) Math.ceil(timeStep / 60L / 1000.0f);//hours
        // For 36 hours (129,600,000 ms), the integer divisions give 1500, then 1.5 after the float
        // division, which rounds up to 2 days.
        long day = (long) Math.ceil(pastTime / 24 / 60 / 60 / 1000.0f);//day
        Resources res = context.getResources();
        // The test is true for day of 2 or more, meaning anything over exactly 24 hours. For
        // example, 25 hours rounds up to 2 days.
        if (day - 1 > 0) {
            // 天前

            sb.append(res.getString(R.string.format_time_day, day));

        } else if (hour - 1 > 0) {
            // hours前
            if (hour >= 24) {
                // one day
                sb.append(res.getString(R.string.format_time_day, 1));
            } else {
                // An hour count of 24 can only come from between 23 and 24 hours. It is shown as
                // one day above, so this branch prints 2 to 23.
                sb.append(res.getString(R.string.format_time_hour, hour));
            }

        } else if (minute - 1 > 0) {
            // minutes前
            if (minute == 60) {
                // one hour
                sb.append(res.getString(R.string.format_time_hour, 1));
            } else {
                // A minute count of exactly 60 means between 59 and 60 minutes, which still rounds
                // to hour 1. It is promoted to "1 hour" above.
                sb.append(res.getString(R.string.format_time_min, minute));
            }
        } else if (second - 1 > 0) {
            // seconds前
            if (second == 60) {
                // one minute
                sb.append(res.getString(R.string.format_time_min, 1));
            } else {
                // Exactly 60,000 ms gives second 60 and minute 1, so the text is promoted to "1
                // minute" above.
                sb.append(res.getString(R.string.format_time_sec, second));
            }
        } else {
            // Reached when under 2 seconds have passed, including a future timestamp that gives a
            // negative elapsed time.
            sb.append(res.getString(R.string.format_time_now));
        }

        return sb.toString();
    }

    /**
     * 格式化解锁被锁定后时间
     */
    public static String formatLockoutRemaining(Context context, long remaining) {
        // Integer division again, so the value is truncated: 1,500 ms gives 1.
        long second = (long) Math.ceil(remaining / 1000L);//seconds

        long timeStep = (remaining / 60L);

        long minute = (long) Math.ceil(timeStep / 1000.0f);//minute
        long hour = (long) Math.ceil(timeStep / 60L / 1000.0f);//hours
        Resources res = context.getResources();

        StringBuffer sb = new StringBuffer();
        // Over one hour, ceil gives 2 or more, so the count is printed rounded up. For example, 61
        // minutes prints 2.
        if (hour - 1 > 0) {
            sb.append(res.getString(R.string.unlock_error_time_hour, hour));
        } else if (minute - 1 > 0) {
            if (minute == 60) {
                // one hour
                sb.append(res.getString(R.string.unlock_error_time_hour, 1));
            } else {
                // For example, 90 s gives minute 2. Between 2 s and 60 s, minute is 1 and the text
                // falls to the "1 minute" branch.
                sb.append(res.getString(R.string.unlock_error_time_minutes, minute));
            }
        } else if (second - 1 > 0) {
            // one minute
            sb.append(res.getString(R.string.unlock_error_time_minute, 1));
        }

        // Less than 2 seconds remaining matches no branch, so the result is an empty string.
        return sb.toString();
    }
}
