/*
 * Adapts a Facebook SDK interstitial to the CustomEventInterstitial contract. load reads the
 * placement, session, timeout and expiry values from localExtras and starts a
 * FacebookInterstitialAd. That object reports the request, arms a Handler timeout, and loads the
 * SDK ad with itself as the SDK listener. The SDK callbacks cancel the timeout, report results
 * through InterstitialReporter, and forward events to the caller's listener or to the base class
 * notify methods. The SDK ad object is destroyed and set to null on error, on dismissal and in
 * destroyAd, so isReady and show return false or do nothing after any of these.
 */
package org.galvalor.stark.interstitial.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

import org.galvalor.stark.interstitial.AdPlatform;
import org.galvalor.stark.interstitial.BaseInterstitialAd;
import org.galvalor.stark.interstitial.CustomEventInterstitial;
import org.galvalor.stark.interstitial.InterstitialError;
import org.galvalor.stark.interstitial.report.InterstitialReporter;
import org.galvalor.stark.interstitial.report.model.InterstitialReport;
import org.galvalor.stark.interstitial.util.Preconditions;

class FacebookInterstitial extends CustomEventInterstitial {

    /**
     * The last ad started by load; destroy uses it only to cancel the timeout.
     */
    private FacebookInterstitialAd ad;

    @Override
    public CustomEventInterstitial load(Context context, final Map<String, Object> localExtras,
                                        final InterstitialListener listener) {
        Preconditions.checkNotNull(context, "Context can not be null.");
        Preconditions.checkNotNull(localExtras, "LocalExtras can not be null.");

        try {
            String placementId = (String) localExtras.get("placement_id");
            String sessionId = (String) localExtras.get("session_id");
            // An absent or non-Long timeout or expiry value throws here, and the catch reports it
            // as INVALID_PARAMETER.
            long timeoutDuration = (Long) localExtras.get("timeout_duration");
            long expireTime = (Long) localExtras.get("key_interstitial_expire_time");

            if (!TextUtils.isEmpty(placementId)) {
                ad = new FacebookInterstitialAd(context, placementId, sessionId,
                        listener, timeoutDuration, expireTime);
                ad.loadAd();
            } else {
                if (listener != null) {
                    listener.onInterstitialFailed(InterstitialError.INVALID_PARAMETER);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onInterstitialFailed(InterstitialError.INVALID_PARAMETER);
            }
        }
        return this;
    }

    @Override
    public boolean isSupprot() {
        try {
            if (Class.forName("com.facebook.ads.InterstitialAd") != null) return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.cancelTimeout();
        }
    }

    /**
     * This class is its own InterstitialAdListener, so the SDK calls the callback methods below
     * directly.
     */
    public class FacebookInterstitialAd extends BaseInterstitialAd implements InterstitialAdListener {
        private Handler handler = new Handler();
        private Runnable timeoutRunnable;

        private Context context;
        private InterstitialAd interstitialAd;
        private String placementId;
        private InterstitialListener listener;
        private long timeoutDuration;

        private InterstitialReport report;

        private boolean destroyed;
        /**
         * Set by onTimeout. After that, reportError records NETWORK_TIMEOUT while carrying the
         * real error's message.
         */
        private boolean timedOut;

        FacebookInterstitialAd(Context context, String placementId, String sessionId,
                               InterstitialListener listener, long timeout, long expireTime) {
            this.context = context;
            this.placementId = placementId;
            this.listener = listener;
            this.timeoutDuration = timeout;

            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    onTimeout();
                }
            };

            setExpireTime(expireTime);
            setPlatform(AdPlatform.FACEBOOK_INTERSTITIAL);

            // A report exists only for a non-empty session id. Without one, reportError does
            // nothing.
            if (!TextUtils.isEmpty(sessionId)) {
                report = new InterstitialReport(sessionId);
                report.placementId = placementId;
                report.platform = AdPlatform.FACEBOOK_INTERSTITIAL.key;
                report.timeout = timeoutDuration;
                report.requestType = 1;
            }
        }

        /**
         * The request is reported and the timer armed before the SDK load begins. With a
         * timeoutDuration of 3000, the timeout fires 3000 ms later unless onAdLoaded, onError or
         * onAdClicked cancels it.
         */
        private void loadAd() {
            InterstitialReporter.reportRequest(context, report);
            handler.postDelayed(timeoutRunnable, timeoutDuration);
            interstitialAd = new InterstitialAd(context, placementId);
            interstitialAd.setAdListener(this);
            interstitialAd.loadAd();
        }

        private void cancelTimeout() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public boolean isDestroyed() {
            return destroyed;
        }

        @Override
        public boolean isReady() {
            return interstitialAd != null && interstitialAd.isAdLoaded();
        }

        @Override
        public void show() {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                // Does nothing if the ad never loaded or if the SDK object has already been
                // destroyed and set to null.
                interstitialAd.show();
            }
        }

        @Override
        public void destroyAd() {
            destroyed = true;
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            setDisplayed(true);
            notifyDisplayed(this);
            InterstitialReporter.reportImpression(context, report, "");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }

            notifyClosed();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            cancelTimeout();
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }

            InterstitialError error;
            // Network, no-fill and internal error codes each map to their own error; any other
            // Facebook code becomes UNSPECIFIED.
            switch (adError.getErrorCode()) {
                case AdError.NETWORK_ERROR_CODE:
                    error = InterstitialError.CONNECTION_ERROR;
                    break;
                case AdError.NO_FILL_ERROR_CODE:
                    error = InterstitialError.NETWORK_NO_FILL;
                    break;
                case AdError.INTERNAL_ERROR_CODE:
                    error = InterstitialError.NETWORK_INVALID_INTERNAL_STATE;
                    break;
                default:
                    error = InterstitialError.UNSPECIFIED;
                    break;
            }
            reportError(0, error);
            if (listener != null) {
                listener.onInterstitialFailed(error);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            cancelTimeout();

            setLoadedTime(System.currentTimeMillis());
            reportError(1, InterstitialError.RESULT_0K);
            if (listener != null) {
                listener.onInterstitialLoaded(this);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Also clears any timeout still pending before it notifies the click and reports it.
            cancelTimeout();

            notifyClicked(this);
            InterstitialReporter.reportClick(context, report, "");
        }

        /**
         * Reports NETWORK_TIMEOUT at most once. Setting the listener to null keeps a later
         * onAdLoaded or onError from reaching the caller.
         */
        private void onTimeout() {
            timedOut = true;
            if (listener != null) {
                listener.onInterstitialFailed(InterstitialError.NETWORK_TIMEOUT);
                listener = null;
            }
        }

        /**
         * count is 1 when called from onAdLoaded and 0 from onError. Nothing is sent when report
         * is null.
         */
        private void reportError(int count, InterstitialError error) {
            if (report != null) {
                if (timedOut) {
                    InterstitialReporter.reportResult(context, report, count, InterstitialError.NETWORK_TIMEOUT, error.message);
                } else {
                    InterstitialReporter.reportResult(context, report, count, error, null);
                }
            }
        }
    }
}
