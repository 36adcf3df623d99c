/*
 * Holds the process-wide on/off state of the battery locker, stored under one preference key, and
 * keeps the core charging service component in step with it. The singleton reads the stored flag
 * once when it is built, falling back to the charging config, and enables the service component if
 * the flag is on. setEnabled then updates the cached field, the preference, the component state
 * and the running services together.
 */
package com.taldario.battery;

import android.content.Context;
import android.content.Intent;

import com.taldario.ad.battery.BatteryAdPrefs;
import com.taldario.common.util.TimeUtils;
import com.taldario.config.ChargingGuideConfig;

public class BatteryLockerManager {
    public static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0};
    private static BatteryLockerManager instance;
    private boolean enabled;
    private boolean lockerVisible;


    private BatteryLockerManager(Context context) {
        Context appContext = context.getApplicationContext();
        initState(appContext);
    }

    public static BatteryLockerManager getInstance(Context context) {
        // Double-checked creation: only the first caller's context is used, and only its
        // application context goes into initialisation.
        if (instance == null) {
            synchronized (BatteryLockerManager.class) {
                if (instance == null) {
                    instance = new BatteryLockerManager(context);
                }
            }
        }

        return instance;
    }


    private void initState(Context context) {
        Context appContext = context.getApplicationContext();
        enabled = BatteryAdPrefs.getBoolean(appContext, "sp_key_battery_locker_enable", ChargingGuideConfig.getInstance(appContext).isChargingEnabled());
        if (enabled && !TimeUtils.isComponentEnabled(context, ChargingCoreService.class)) {
            TimeUtils.setComponentEnabled(context, ChargingCoreService.class, true);
        }
    }

    public void setEnabled(Context context, boolean enable) {
        // Returns early when the value is unchanged, so repeated calls neither restart services
        // nor report the switch again.
        if (this.enabled == enable) return;

        this.enabled = enable;
        BatteryAdPrefs.putBoolean(context, "sp_key_battery_locker_enable", enable);
        if (enable) {
            TimeUtils.setComponentEnabled(context, ChargingCoreService.class, true);
            ChargingCoreService.start(context);
            LockerService.startLockerService(context);
        } else {
            // The stop is wrapped so that a failure there still lets the component be disabled
            // below.
            try {
                context.stopService(new Intent(context, ChargingCoreService.class));
            } catch (Exception ignored) {
            }
            TimeUtils.setComponentEnabled(context, ChargingCoreService.class, false);
        }
        // The previous value is reported as the inverse of the new one, which holds because an
        // unchanged value already returned above.
        com.taldario.stats2.EventReporter.reportSwitch("lock_enable", !enable, enable);
    }

    public boolean isEnabled(Context context) {
        return BatteryAdPrefs.getBoolean(context, "sp_key_battery_locker_enable", true);
    }

    public void setGuideShown(Context context, boolean enable) {
        BatteryAdPrefs.putBoolean(context, "battery_locker_guide_setting", enable);
    }

    public boolean isGuideShown(Context context) {
        return BatteryAdPrefs.getBoolean(context, "battery_locker_guide_setting", true);
    }

    /**
     * Overrides only the cached flag, and only when nothing was ever stored; the preference itself
     * stays unset.
     */
    public void initEnabledIfUnset(Context context, boolean enabled) {
        if (!BatteryAdPrefs.contains(context, "sp_key_battery_locker_enable")) {
            this.enabled = enabled;
        }
    }

    public boolean isEnabledCached() {
        return enabled;
    }

    public boolean isLockerVisible() {
        return lockerVisible;
    }

}
