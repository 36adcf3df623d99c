package com.taldario.battery.shuffle;

import android.content.Context;

import com.taldario.battery.BatteryLockerManager;
import com.taldario.battery.model.InfoItem;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.locker.R;

/**
 * Notify users when battery levels below defined threshold values.
 */
public class LowBatteryNotifier {

    private static LowBatteryNotifier instance;

    /**
     * A message is shown for levels from 0 to 19; a level of 20 shows none.
     */
    private final int lowLevel = 20;

    private final int criticalLevel = 10;

    private LowBatteryNotifier() {
    }

    public static LowBatteryNotifier getInstance() {
        if (instance == null) {
            synchronized (LowBatteryNotifier.class) {
                if (instance == null) {
                    instance = new LowBatteryNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the low battery message if the level is below the low threshold
     * and the locker is not visible.
     *
     * @param context Context
     * @param level   Battery level
     * @return Always false.
     */
    public boolean notifyIfLow(final Context context, final int level) {
        if (context == null) {
            return false;
        }

        // Nothing is shown while the locker is visible.
        if (!BatteryLockerManager.getInstance(context).isLockerVisible()) {
            if (level < lowLevel) {
                showLowBatteryMessage(context, level);
            }
        }

        return false;
    }

    private void showLowBatteryMessage(final Context context, final int level) {
        InfoItem appInfo = new InfoItem();
        // The title string is formatted with the level.
        appInfo.setTitle(context.getString(R.string.locker_message_low_battery_title, level));
        appInfo.setMessage(context.getString(R.string.locker_message_low_battery_message2));
        appInfo.setIcon(R.drawable.locker_battery_tip);
        // Posted as event 317 carrying the item; subscribers to that event do the displaying.
        EventBus.getDefault().post(new BusEvent(317, appInfo));
    }

}
