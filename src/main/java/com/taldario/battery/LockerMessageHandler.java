/*
 * Carries out the tracker's delayed locker work on the main looper, chosen by message code. Code
 * 259 shows the locker, 260 runs the lock checker's delayed check, 261 runs a booster scan if one
 * is due, and 262 hides an attached locker. It looks up ChargingManager with a null context, so
 * that singleton must already exist.
 */
package com.taldario.battery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taldario.locker.LockerLauncher;
import com.taldario.util.LockerUtils;

public class LockerMessageHandler extends Handler {

    private ChargingStateTracker owner;

    public LockerMessageHandler(ChargingStateTracker owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        ChargingManager manager = ChargingManager.getInstance(null);
        switch (msg.what) {
            // show the locker
            case 259:
                // The do-while(false) runs its body exactly once and only serves to scope the
                // block.
                do {
                    if (!LockerUtils.isLockSuppressed() && !LockerUtils.isLockerShowing()) {
                        Context context = manager.getAppContext();
                        LockerUtils.prepareLocker(context);
                        if (LockerUtils.getLockerMode() == 1) {
                            LockerLauncher.launchLocker(context, 2);
                        } else if (LockerUtils.getLockerMode() == 0){
                            LockerUtils.showLocker(context, 2);
                            // After showing in mode 0 the mode is read again, and the fallback
                            // runs only if it is still 0.
                            if (LockerUtils.getLockerMode() == 0) {
                                LockerUtils.showLockerFallback(context);
                            }
                        }
                    }
                } while (false);
                break;
            // delayed lock check
            case 260:
                owner.lockChecker.tryShowLocker();
                break;
            // booster scan
            case 261:
                owner.boosterCallback.scanIfDue();
                break;
            // hide the locker
            case 262:
                // Hiding applies only in mode 0; in other modes the message does nothing.
                if (LockerUtils.getLockerMode() != 0) break;
                if (LockerUtils.isLockerAttached()) {
                    LockerUtils.hideLocker();
                }
                break;
        }
    }
}
