package com.taldario.battery.widget;

import android.content.Context;
import android.text.format.DateUtils;

import com.taldario.ad.battery.BatteryAdPrefs;

public class TrickleTimeUtil {

    /**
     * @return -1 when no trickle start time is stored; -2 when the start is 10 minutes or more ago, or in the future;
     * else the elapsed minutes in [0, 9]
     */
    public static int getTrickleMinutes(Context context){
        // -1 is the default, so a stored -1 reads the same as no stored start time.
        long startTrickleMs = BatteryAdPrefs.getLong(context,
                "sp_key_battery_trickle_time", -1L);

        if(startTrickleMs == -1){
            return -1;
        }
        long diff = System.currentTimeMillis() - startTrickleMs;
        // Example: a start 9m59s ago gives 9, while exactly 10 minutes ago gives -2.
        if(diff < 0 || diff >= DateUtils.MINUTE_IN_MILLIS * 10){
            return -2;
        }
        return (int) (diff / DateUtils.MINUTE_IN_MILLIS);
    }
}
