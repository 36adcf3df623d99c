/*
 * Watches the system power and battery broadcasts and fans them out to registered ChargingListener
 * objects. Register and unregister requests are sent as delayed messages to a main-looper handler,
 * so rapid toggling settles on the last request; the force flag skips the delay and acts at once
 * on the calling thread. Two flags keep each receiver from being registered or unregistered twice.
 * Receivers hold only a weak reference to the monitor and copy the listener list before calling
 * out. Broadcasts arrive on callbackHandler's thread, or on the main thread when it is null.
 */
package com.taldario.battery.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taldario.handler.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PowerStateMonitor {

    /**
     * A register message and the matching unregister message cancel each other, so the one sent
     * last decides the receiver's final state.
     */
    private static final int MSG_REGISTER_POWER_RECEIVERS = 0x101;

    private static final int MSG_UNREGISTER_POWER_RECEIVERS = 0x102;

    private static final int MSG_REGISTER_BATTERY_RECEIVER = 0x103;

    private static final int MSG_UNREGISTER_BATTERY_RECEIVER = 0x104;

    /**
     * Read by BatteryReceiver: an unchanged broadcast still notifies when this is false and is
     * skipped when it is true.
     */
    private final boolean notifyAlways;

    /**
     * Passed to registerReceiver as the scheduler; null makes Android deliver broadcasts on the
     * main thread.
     */
    private final Handler callbackHandler;

    private MainHandler handler;

    private PowerReceiver powerReceiver;
    private BatteryReceiver batteryReceiver;

    private Context context;
    /**
     * Kept in insertion order; receivers iterate a copy, so a listener may add listeners during a
     * callback without a ConcurrentModificationException.
     */
    private final List<ChargingListener> listeners;

    /**
     * Set before the register call itself, so a registration that throws still counts as
     * registered until the next unregister.
     */
    private boolean powerRegistered = false;
    private boolean batteryRegistered = false;

    public PowerStateMonitor(final Context context, final Handler callbackHandler,
                             final boolean notifyAlways) {
        this.context = context.getApplicationContext();
        this.powerReceiver = new PowerReceiver(this);
        this.batteryReceiver = new BatteryReceiver(this);
        this.handler = new MainHandler(this);
        this.listeners = new ArrayList<ChargingListener>();
        this.notifyAlways = notifyAlways;
        this.callbackHandler = callbackHandler;
    }

    public PowerStateMonitor(final Context context, final boolean notifyAlways) {
        this(context, null, notifyAlways);
    }

    /**
     * Unregisters both receivers synchronously (force is true) and then drops every pending
     * message on both handlers, so no queued registration can revive them afterwards.
     */
    public void reset() {
        listeners.clear();
        updatePowerRegistration(true);
        updateBatteryRegistration(true);
        handler.removeCallbacksAndMessages(null);
        if (callbackHandler != null) {
            // Clears everything queued on callbackHandler, including messages posted by other code
            // that shares that handler.
            callbackHandler.removeCallbacksAndMessages(null);
        }
    }

    public void addListener(final ChargingListener listener) {
        if (listener != null) {
            // Adding a listener twice leaves one entry, now last in notification order.
            listeners.remove(listener); // Force to move to the end of the list.
            listeners.add(listener);
        }
    }

    public void requestPowerRegister() {
        schedulePowerRegister(false, 500);
    }

    /**
     * Clears both pending power messages first; with force the receivers register now, otherwise
     * after millis unless a later request cancels it.
     */
    public void schedulePowerRegister(final boolean force, final long millis) {
        handler.removeMessages(MSG_REGISTER_POWER_RECEIVERS);
        handler.removeMessages(MSG_UNREGISTER_POWER_RECEIVERS);
        if (force) {
            registerPowerReceivers();
        } else {
            handler.sendEmptyMessageDelayed(MSG_REGISTER_POWER_RECEIVERS, millis);
        }
    }

    public void requestPowerUnregister() {
        schedulePowerUnregister(false, 500);
    }

    /**
     * The argument is passed as force: true unregisters immediately, false waits 500 ms.
     */
    public void updatePowerRegistration(final boolean async) {
        schedulePowerUnregister(async, 500);
    }

    public void schedulePowerUnregister(final boolean force, final long millis) {
        handler.removeMessages(MSG_UNREGISTER_POWER_RECEIVERS);
        handler.removeMessages(MSG_REGISTER_POWER_RECEIVERS);
        if (force) {
            unregisterPowerReceivers();
        } else {
            handler.sendEmptyMessageDelayed(MSG_UNREGISTER_POWER_RECEIVERS, millis);
        }
    }

    public void requestBatteryRegister() {
        // The battery receiver waits 1000 ms, twice the power receivers' delay.
        scheduleBatteryRegister(false, 1000);
    }

    public void scheduleBatteryRegister(final boolean force, final long millis) {
        handler.removeMessages(MSG_REGISTER_BATTERY_RECEIVER);
        handler.removeMessages(MSG_UNREGISTER_BATTERY_RECEIVER);
        if (force) {
            registerBatteryReceiver();
        } else {
            handler.sendEmptyMessageDelayed(MSG_REGISTER_BATTERY_RECEIVER, millis);
        }
    }

    public void requestBatteryUnregister() {
        updateBatteryRegistration(false);
    }

    /**
     * True unregisters at once; false waits 2000 ms, leaving time for a following register request
     * to cancel the teardown.
     */
    public void updateBatteryRegistration(final boolean async) {
        scheduleBatteryUnregister(async, 2000);
    }

    public void scheduleBatteryUnregister(final boolean force, final long millis) {
        handler.removeMessages(MSG_REGISTER_BATTERY_RECEIVER);
        handler.removeMessages(MSG_UNREGISTER_BATTERY_RECEIVER);
        if (force) {
            unregisterBatteryReceiver();
        } else {
            handler.sendEmptyMessageDelayed(MSG_UNREGISTER_BATTERY_RECEIVER, millis);
        }
    }

    /**
     * Returns early when already registered, so repeated messages are harmless.
     */
    private void registerPowerReceivers() {
        if (!powerRegistered) {
            powerRegistered = true;
        } else {
            return;
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Lowest priority only affects the order among ordered-broadcast receivers; the plug
        // events are still delivered.
        filter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
        try {
            context.registerReceiver(powerReceiver, filter, null, callbackHandler);
        } catch (Exception e) {
            // Ignored.
        }
    }

    private void unregisterPowerReceivers() {
        if (powerRegistered) {
            powerRegistered = false;
        } else {
            return;
        }
        try {
            context.unregisterReceiver(powerReceiver);
        } catch (Exception e) {
            // Ignored.
        }
    }

    private void registerBatteryReceiver() {
        if (!batteryRegistered) {
            batteryRegistered = true;
        } else {
            return;
        }
        final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        try {
            // Resets the change baseline, so the first broadcast after registration always
            // notifies with oldLevel -1; battery changes are sticky, so that broadcast normally
            // arrives right after registering.
            batteryReceiver.lastLevel = -1;
            batteryReceiver.lastStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
            context.registerReceiver(batteryReceiver, filter, null, callbackHandler);
        } catch (Exception e) {
            // Ignored.
        }
    }

    /**
     * Mirrors the register guard; unregisterReceiver failures, such as a receiver never
     * registered, are swallowed.
     */
    private void unregisterBatteryReceiver() {
        if (batteryRegistered) {
            batteryRegistered = false;
        } else {
            return;
        }
        try {
            context.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            // Ignored.
        }
    }

    /**
     * Static with a weak owner, so the system's reference to the receiver does not keep the
     * monitor alive; a cleared owner makes it ignore broadcasts.
     */
    private static class PowerReceiver extends BroadcastReceiver {

        final WeakReference<PowerStateMonitor> owner;

        private PowerReceiver(final PowerStateMonitor owner) {
            this.owner = new WeakReference<PowerStateMonitor>(owner);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            final PowerStateMonitor observer = owner.get();
            if (observer == null) {
                return;
            }
            final String action = intent.getAction();
            // Only the two plug actions are handled; any other action is ignored.
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                final List<ChargingListener> listeners = new ArrayList<ChargingListener>(observer.listeners);
                for (final ChargingListener listener: listeners) {
                    listener.onPowerConnected(intent);
                }
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                final List<ChargingListener> listeners = new ArrayList<ChargingListener>(observer.listeners);
                for (final ChargingListener listener: listeners) {
                    listener.onPowerDisconnected(intent);
                }
            }
        }

    }

    private static class BatteryReceiver extends BroadcastReceiver {

        /**
         * Last delivered level and status, compared with each broadcast to detect change.
         */
        int lastLevel = -1;
        int lastStatus;

        final WeakReference<PowerStateMonitor> owner;

        private BatteryReceiver(final PowerStateMonitor owner) {
            this.owner = new WeakReference<PowerStateMonitor>(owner);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            final PowerStateMonitor observer = owner.get();
            if (observer == null) {
                return;
            }
            // A missing level extra reads as 45 and a missing status as not charging.
            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 45);
            final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_NOT_CHARGING);
            boolean notify = !observer.notifyAlways;
            final int oldLevel = lastLevel;
            final int oldStatus = lastStatus;
            // Example: last level 80 charging, broadcast 81 charging: values differ, baseline
            // moves to 81, and listeners get old 80 and new 81. A repeat of 81 leaves notify at
            // !notifyAlways.
            if (lastLevel != level || lastStatus != status) {
                lastLevel = level;
                lastStatus = status;
                notify = true;
            }
            if (notify) {
                final List<ChargingListener> listeners = new ArrayList<ChargingListener>(observer.listeners);
                for (final ChargingListener listener: listeners) {
                    listener.onBatteryChanged(intent, oldLevel, oldStatus, level, status);
                }
            }
        }

    }

    /**
     * Runs on the main looper whatever thread built the monitor, so the register flags are changed
     * there except for forced calls.
     */
    private class MainHandler extends WeakHandler<PowerStateMonitor> {

        public MainHandler(final PowerStateMonitor owner) {
            super(owner, Looper.getMainLooper());
        }

        @Override
        protected void onHandleMessage(final PowerStateMonitor owner, final Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_BATTERY_RECEIVER: {
                    owner.registerBatteryReceiver();
                    break;
                }
                case MSG_UNREGISTER_BATTERY_RECEIVER: {
                    owner.unregisterBatteryReceiver();
                    break;
                }
                case MSG_REGISTER_POWER_RECEIVERS: {
                    owner.registerPowerReceivers();
                    break;
                }
                case MSG_UNREGISTER_POWER_RECEIVERS: {
                    owner.unregisterPowerReceivers();
                    break;
                }
            }
        }

    }

}
