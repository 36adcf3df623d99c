package com.sellelia.lock.finger;

/**
 * Result of one fingerprint authentication. isValid false means the failure carries a message
 * for the user (an error or help text); true means the finger was read but not recognised.
 */
public interface AuthenticationCallback {
    void onFailed(boolean isValid, String message);

    void onSucceeded();
}
