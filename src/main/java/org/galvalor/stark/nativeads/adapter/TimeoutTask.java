/*
 * Runs when the ad's timeout elapses: unless the ad was destroyed, it marks it timed out, sends
 * NETWORK_TIMEOUT to a remaining listener and drops that listener so later results go undelivered.
 */
package org.galvalor.stark.nativeads.adapter;

import org.galvalor.stark.nativeads.ErrorCode;

final class TimeoutTask implements Runnable {
    private AdmobNative.AdmobNativeAd adHolder;

    TimeoutTask(AdmobNative.AdmobNativeAd adHolder) {
        this.adHolder = adHolder;
    }

    @Override public final void run() {
        if (!adHolder.destroyed) {
            adHolder.timedOut = true;
            if (adHolder.listener != null) {
                adHolder.listener.onAdFailed(ErrorCode.NETWORK_TIMEOUT);
                adHolder.listener = null;
            }
        }
    }

}
