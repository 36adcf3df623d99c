/*
 * Exposes charging-guide settings from cg.prop as a singleton, and can rebuild that singleton and
 * push some of its values into other components. getInstance creates the object once. reset
 * replaces it unconditionally, then applies the remind switch, seeds the battery locker's enabled
 * state from isChargingEnabled and records event 1032.
 */
package com.taldario.config;

import android.content.Context;

import com.taldario.battery.BatteryLockerManager;
import com.taldario.stats.EventReporter;
import com.taldario.util.BatteryNotifyUtils;

import org.interlaken.common.config.a_2;

public class ChargingGuideConfig extends a_2 {

    private static volatile ChargingGuideConfig instance;
    private Context context;

    private ChargingGuideConfig(Context context) {
        super(context, "cg.prop", "utf-8");
        this.context = context.getApplicationContext();
    }

    public static ChargingGuideConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ChargingGuideConfig.class) {
                if (instance == null) {
                    instance = new ChargingGuideConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Runs under the same class lock that getInstance uses for creation. The follow-up calls run
     * only after the swap, so they read the newly built instance.
     */
    public static void reset(Context c) {
        synchronized (ChargingGuideConfig.class) {
            instance = new ChargingGuideConfig(c.getApplicationContext());
            instance.applyBrightnessFlag();
            BatteryLockerManager.getInstance(c).initEnabledIfUnset(c, instance.isChargingEnabled());
            EventReporter.report(c, 1032);
        }
    }

    /**
     * Tri-state key: a positive br.fe turns the remind switch on and a negative one turns it off.
     * A value of 0, which is also the fallback when the key is absent, leaves the current setting
     * untouched.
     */
    private void applyBrightnessFlag() {
        final int EXE_RESULT = 0;
        int v = getInt("br.fe", EXE_RESULT);
        if (v > EXE_RESULT) {
            BatteryNotifyUtils.setRemindSwitch(context, true);
        } else if (v < EXE_RESULT) {
            BatteryNotifyUtils.setRemindSwitch(context, false);
        }
    }

    public boolean isGuideEnabled() {
        final int EXE_RESULT = 0;
        return getInt("cg.s", EXE_RESULT) > EXE_RESULT;
    }

    public long getPollTime() {
        return getLong("cg.pt", 1000L);
    }

    public boolean isAsoeAllEnabled() {
        return getInt("cg.asoe.all", 1) > 0;
    }

    /**
     * Slide locker banner ad enabled.
     */
    public boolean isSlideBannerEnabled() {
        // Uses == 1, so a value such as 2 disables the banner, unlike the > 0 tests used by the
        // other flags here.
        return getInt("lock.banner.ad.enable.slide", 1) == 1;
    }

    public int getQuietStart() {
        return getInt("cg.st", 0);
    }

    public int getQuietEnd() {
        return getInt("cg.et", 1440);
    }

    public String getWhitelist() {
        return get("cg.wl", "phone,clock");
    }

    public boolean isChargingEnabled() {
        return (getInt("cg.e", 1) > 0);
    }

    public String getGameCenterUrl() {
        return get("game.center.url", "http://games.example/cid=CHANNEL_ID/");
    }

    public boolean isBatteryReminderEnabled() {
        return getInt("battery.reminder.enable", 0) == 1;
    }

    public boolean isResultBackDisabled() {
        return getInt("lock.booster.result.back.disable", 1) == 1;
    }
}
