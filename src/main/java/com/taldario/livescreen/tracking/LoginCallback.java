/*
 * Callback pair through which a login request reports completion or cancellation.
 */
package com.taldario.livescreen.tracking;

public interface LoginCallback {

    void onLoggedIn(boolean success);

    void onLoginCanceled(boolean notLoggedIn);
}
