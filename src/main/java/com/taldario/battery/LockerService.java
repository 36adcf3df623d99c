/*
 * Relays screen on and off into the app's own state broadcasts while running. With a nonzero
 * privacy status it stops itself in onCreate, and skipService reduces every other callback to its
 * base call. The screen receiver is registered on the first onStartCommand and unregistered in
 * onDestroy. HomeActivity starts it through the static startLockerService.
 */
package com.taldario.battery;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zalrelin.core.FantasyUtils;

/**
 * Broadcasts com.taldario.action.lockerservice with extra_data 3 on create, 4 on destroy, 1 on
 * screen on and 2 on screen off. LockerServiceReceiver reads these codes.
 */
public class LockerService extends Service {
    private boolean skipService;
    /**
     * Set before the registration attempt, so repeated starts never register twice, and a
     * registration that throws is not attempted again.
     */
    private boolean receiverRegistered;
    private ScreenReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        if (skipService) {
            return null;
        }
        return null;
    }

    @Override
    public void onCreate() {
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            skipService = true;
            super.onCreate();
            super.stopSelf();
            return;
        }
        super.onCreate();
        sendStateBroadcast(this, 3);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (skipService) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (!receiverRegistered) {
            receiverRegistered = true;
            screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Maximum priority puts this receiver first among ordered receivers for these actions.
            filter.setPriority(Integer.MAX_VALUE);
            try{
                registerReceiver(screenReceiver, filter);
            }catch(Exception ex){
        }
        }

        // Returns the base Service start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (skipService) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        // State 4 is broadcast before the screen receiver is removed, so LockerServiceReceiver
        // clears ChargingCoreService.ready.
        sendStateBroadcast(this, 4);
        if (screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends an implicit broadcast with the given code in extra_data. Any failure to send is
     * swallowed.
     */
    private static void sendStateBroadcast(Context context, int state){
        try{
            Intent intent = new Intent("com.taldario.action.lockerservice");
            intent.putExtra("extra_data", state);
            context.sendBroadcast(intent);
        }catch (Exception e){
        }
    }

    /**
     * Any exception from startService, such as a background-start refusal on newer Android
     * versions, is only printed.
     */
    public static void startLockerService(Context context) {
        Intent intent = new Intent(context, LockerService.class);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds no service reference and broadcasts through the context it receives.
     */
    private static class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String intentAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(intentAction)) {
                sendStateBroadcast(context, 1);
            } else if (Intent.ACTION_SCREEN_OFF.equals(intentAction)) {
                sendStateBroadcast(context, 2);
            }
        }
    }
}
