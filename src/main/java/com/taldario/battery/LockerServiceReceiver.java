/*
 * Acts on the state codes broadcast by LockerService. Nothing happens with a nonzero privacy
 * status, a null intent or a missing code, since -1 matches no case. Screen on and off are ignored
 * while the first-run flag is still true. Otherwise they go to ChargingManager unless the locker
 * is suppressed. Screen off also resets the app-lock session and records the off time, even when
 * suppressed.
 */
package com.taldario.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldario.applock.prefs.AppLockPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.util.DailyCountReporter;
import com.taldario.util.LockerUtils;
import com.zalrelin.core.FantasyUtils;
import org.homeplanet.prefs.CrossProcessPrefs;

public class LockerServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (FantasyUtils.getPrivacyStatus(context) != 0) {
            return;
        }
        if(intent == null){
            return;
        }
        switch(intent.getIntExtra("extra_data", -1)){
                case 1:
                    if (CrossProcessPrefs.getBoolean(
                            context, "mod_charg", "sp_key_first_it", true)) {
                        return;
                    }

                    if(!LockerUtils.isLockerSuppressed()){
                        ChargingManager.getInstance(context).setScreenOn(true);
                        ChargingManager.getInstance(context).onScreenStateChanged(true);
                    }
                    break;
                case 2:
                    if (CrossProcessPrefs.getBoolean(
                            context, "mod_charg", "sp_key_first_it", true)) {
                        return;
                    }

                    if(!LockerUtils.isLockerSuppressed()){
                        ChargingManager.getInstance(context).setScreenOn(false);
                        ChargingManager.getInstance(context).onScreenStateChanged(false);
                    }
                    AppLockPrefs.resetSession(context);
                    AppLockPrefs.updateScreenOffTime(context);
                    break;
                // Codes 3 and 4 track whether LockerService is alive through
                // ChargingCoreService.ready. Creation also records an event and the daily locker
                // count.
                case 3:
                    ChargingCoreService.ready = true;
                    EventReporter.recordEvent(1450);
                    DailyCountReporter.recordLockerScreen(context);
                    break;
                case 4:
                    ChargingCoreService.ready = false;
                    break;
            }
    }
}
