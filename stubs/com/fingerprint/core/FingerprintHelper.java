// Stand-in for the maker's fingerprint SDK: listens through the platform FingerprintManager.
package com.fingerprint.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class FingerprintHelper {
    private final Context context;
    private FingerprintManager manager;
    private CancellationSignal signal;

    public FingerprintHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init() {
        try {
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Exception e) {
            manager = null;
        }
    }

    /** True when the device has a sensor with at least one enrolled finger. */
    public boolean isAvailable() {
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Exception e) {
            return false;
        }
    }

    public void authenticate(final FingerprintCallback callback) {
        if (!isAvailable()) {
            return;
        }
        cancel();
        signal = new CancellationSignal();
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onFingerprintSuccess();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onFingerprintError(errorCode);
            }
        }, null);
    }

    public void cancel() {
        if (signal != null) {
            signal.cancel();
            signal = null;
        }
    }
}
