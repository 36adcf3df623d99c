package com.taldario.screenstyle.settings;

import android.app.AlarmManager;
import android.content.Context;
import android.text.format.DateFormat;

import com.taldario.prefs.ChargingPrefs;

/**
 * The lock-screen style the user picked (0 date, 1 date and weather) and the next alarm shown
 * beside the clock.
 */
public class ScreenStyleSettings {
    private static final String KEY_STYLE = "sp_k_screen_style";

    public static int getStyle(Context context) {
        return ChargingPrefs.getInt(context, KEY_STYLE, 0);
    }

    public static void setStyle(Context context, int style) {
        ChargingPrefs.putInt(context, KEY_STYLE, style);
    }

    /**
     * The next alarm's time as the device formats it, or an empty string when none is set.
     */
    public static String getNextAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo next = am == null ? null : am.getNextAlarmClock();
        if (next == null) {
            return "";
        }
        return DateFormat.getTimeFormat(context).format(next.getTriggerTime());
    }
}
