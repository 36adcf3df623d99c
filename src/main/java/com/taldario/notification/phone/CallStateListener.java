/*
 * A singleton PhoneStateListener that follows call transitions through lastState and keeps
 * LockerUtils' in-call flag current. When the battery locker is enabled, an incoming ring also
 * records the locker state and hides the locker. When a call ends, the locker may be shown again.
 * The Context given on the first getInstance call is kept for the listener's lifetime.
 */
package com.taldario.notification.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.taldario.battery.BatteryLockerManager;
import com.taldario.battery.LockerActivity;
import com.taldario.util.LockerUtils;

import java.lang.ref.WeakReference;

public class CallStateListener extends PhoneStateListener {

    private Context context;
    /**
     * Starts at 0, which equals CALL_STATE_IDLE. It changes only on the transitions handled below,
     * so a repeated state such as RINGING after RINGING is ignored.
     */
    private int lastState = 0;

    private WeakReference<LockerActivity> lockerRef = new WeakReference<>(null);

    private static volatile CallStateListener instance;

    public static CallStateListener getInstance(Context context) {
        if (instance == null) {
            synchronized (CallStateListener.class) {
                if (instance == null) {
                    instance = new CallStateListener(context);
                }
            }
        }
        return instance;
    }

    private CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Checked on every callback, so switching the locker on or off takes effect at the next
        // state change.
        boolean isEnabled = BatteryLockerManager.getInstance(context).isEnabledCached();
        if (isEnabled) {
            try {
                if (lastState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_RINGING) {
                    // incoming call start
                    LockerUtils.setInCall(true);
                    // Acts only while the lock state is 0.
                    if (LockerUtils.getLockState() != 1 && LockerUtils.getLockState() == 0) {
                        if (LockerUtils.isLockerShowing()) {
                            LockerUtils.setLockerShowing(false);
                        }
                        LockerUtils.recordLockerState();
                    }
                    lastState = state;
                } else if (lastState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // incoming call answered
                    LockerUtils.setInCall(true);
                    lastState = state;
                } else if (lastState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    LockerUtils.setInCall(true);
                    lastState = state;
                } else if (lastState != TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_IDLE) {
                    LockerUtils.setInCall(false);
                    if (LockerUtils.getLockState() != 1 && LockerUtils.getLockState() == 0 && LockerUtils.shouldRestoreLocker()) {
                        // Shown only if the lock state is 0 and LockerUtils says to restore it.
                        LockerUtils.showLocker(context, 2);
                    }
                    // Each branch assigns lastState last. If a call above throws, lastState is not
                    // updated and the same transition is checked again on the next callback.
                    lastState = state;
                }
            } catch (Exception ignored) {
            }
        } else {
            // With the locker disabled, the same transitions only update the in-call flag.
            if (lastState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_RINGING) {
                // incoming call start
                LockerUtils.setInCall(true);
                lastState = state;
            } else if (lastState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // incoming call answered
                LockerUtils.setInCall(true);
                lastState = state;
            } else if (lastState != TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_IDLE) {
                LockerUtils.setInCall(false);
                lastState = state;
            }  else if (lastState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_OFFHOOK) {
                LockerUtils.setInCall(true);
                lastState = state;
            }
        }
    }
}
