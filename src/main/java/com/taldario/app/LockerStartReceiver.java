/*
 * Starts the locker after a shutdown was recorded: a shutdown broadcast clears "sp_k_shut_d_l",
 * and a later broadcast in a new process starts the locker, then sets the flag back after 5000 ms.
 */
package com.taldario.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taldario.prefs.ChargingPrefs;
import com.taldario.util.LockerUtils;
import com.zalrelin.core.FantasyUtils;

public class LockerStartReceiver extends BroadcastReceiver {

    private static boolean shutdownReceived;
    private static Context appContext;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChargingPrefs.putBoolean(appContext, "sp_k_shut_d_l", true);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens unless the privacy status is 0.
        if (FantasyUtils.getPrivacyStatus(context) != 0) {
            return;
        }

        appContext = context;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(Intent.ACTION_SHUTDOWN)) {
            ChargingPrefs.putBoolean(context, "sp_k_shut_d_l", false);
            // Static, so later broadcasts in this process are ignored.
            shutdownReceived = true;
            return;
        }
        if (shutdownReceived) {
            return;
        }
        // Defaults to true, so without a recorded shutdown nothing starts.
        boolean shutdownLock = ChargingPrefs.getBoolean(context, "sp_k_shut_d_l", true);
        if (!shutdownLock) {
            LockerUtils.startLocker(context);
            // Until this delayed write, other broadcasts start the locker again.
            handler.sendEmptyMessageDelayed(0,5000);
            return;
        }
    }
}
