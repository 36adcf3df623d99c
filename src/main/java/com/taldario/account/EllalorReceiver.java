/*
 * Listens only for the "action.fantasy.agree" broadcast. When its data id equals "MDS_2006", it
 * reports data consent to the account session on a background thread. register creates the filter
 * and picks the registration call by API level.
 */
package com.taldario.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import bolts.Task;

import org.ellalor.account.core.session.AccountSession;

import java.util.concurrent.Callable;

public class EllalorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Any other action falls through and is ignored.
            switch (action) {
                case "action.fantasy.agree":
                    String dataId = intent.getStringExtra("extra_dataid");
                    onAgreed(context, dataId);
                    break;
            }
        }
    }

    protected void onAgreed(final Context context, String dataId) {
        if ("MDS_2006".equals(dataId)) {
            // onReceive runs on the main thread, so the session call runs on a Bolts background
            // task; the returned task is not awaited.
            Task.callInBackground(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    AccountSession.onDataAgreed(context);
                    return null;
                }
            });
        }
    }

    public static void register(Context context, EllalorReceiver receiver) {
        if (receiver == null || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.fantasy.agree");
        // Any exception from registration is swallowed, so a failed register silently leaves the
        // receiver unregistered.
        try {
            // On API 33 and later the receiver is registered as not exported, so other apps cannot
            // deliver the action to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {}
    }
}
