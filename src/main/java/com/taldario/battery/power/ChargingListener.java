/*
 * Callback contract for plug, unplug and battery broadcasts; each battery change carries the
 * previous level and status alongside the new ones.
 */
package com.taldario.battery.power;

import android.content.Intent;

public interface ChargingListener {

    void onPowerConnected(final Intent intent);

    void onBatteryChanged(final Intent intent, final int oldLevel, final int oldStatus,
                          final int level, final int status);

    void onPowerDisconnected(final Intent intent);

}
