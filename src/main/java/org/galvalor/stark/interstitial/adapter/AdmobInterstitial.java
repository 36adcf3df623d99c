/*
 * Adapts an Admob interstitial to the CustomEventInterstitial contract. load reads the placement,
 * session, timeout and expiry values from localExtras and builds an AdmobInterstitialAd. Its
 * loadAd reports the request, arms a timeout on a Handler and starts the Admob load. The
 * AdListener callbacks then cancel that timeout, report the result, and forward load, failure,
 * display, click and close events through the listener and the base class notify methods.
 * onTimeout clears the listener field shared with those callbacks, so a late SDK result reaches no
 * caller.
 */
package org.galvalor.stark.interstitial.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;

import org.galvalor.stark.interstitial.AdPlatform;
import org.galvalor.stark.interstitial.BaseInterstitialAd;
import org.galvalor.stark.interstitial.CustomEventInterstitial;
import org.galvalor.stark.interstitial.InterstitialError;
import org.galvalor.stark.interstitial.report.InterstitialReporter;
import org.galvalor.stark.interstitial.report.model.InterstitialReport;
import org.galvalor.stark.interstitial.util.Preconditions;

class AdmobInterstitial extends CustomEventInterstitial {
    
    /**
     * Holds the last ad built by load so that destroy can cancel its pending timeout. It stays
     * null if placementId was empty or reading the extras threw.
     */
    private AdmobInterstitialAd ad;
    
    @Override
    public CustomEventInterstitial load(final Context context, final Map<String, Object> localExtras, final InterstitialListener listener) {
        Preconditions.checkNotNull(context, "Context can not be null.");
        Preconditions.checkNotNull(localExtras, "LocalExtras can not be null.");
        
        try {
            String placementId = (String) localExtras.get("placement_id");
            String sessionId = (String) localExtras.get("session_id");
            // The cast and unboxing throw if timeout_duration or key_interstitial_expire_time is
            // absent or not a Long, and the catch turns that into INVALID_PARAMETER. A missing
            // placement_id or session_id only gives null.
            long timeoutDuration = (Long) localExtras.get("timeout_duration");
            long expireTime = (Long) localExtras.get("key_interstitial_expire_time");
            
            if (!TextUtils.isEmpty(placementId)) {
                ad = new AdmobInterstitialAd(context, placementId, sessionId, listener, timeoutDuration, expireTime);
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
            if (Class.forName("com.google.android.gms.ads.InterstitialAd") != null) return true;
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
     * Wraps one Admob InterstitialAd load. The Handler binds to the Looper of the thread that
     * constructs this object, so that thread needs a Looper, and the timeout runs on it.
     */
    public class AdmobInterstitialAd extends BaseInterstitialAd {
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
         * Set once the timeout fires. From then on, reportError records NETWORK_TIMEOUT even if
         * the SDK answers later.
         */
        private boolean timedOut;
        
        AdmobInterstitialAd(Context context, String placementId, String sessionId,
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
            setPlatform(AdPlatform.ADMOB_INTERSTITIAL);
            
            // Reporting is enabled only when there is a session id. Without one, report stays
            // null, reportError skips its work, and the InterstitialReporter calls receive null.
            if (!TextUtils.isEmpty(sessionId)) {
                report = new InterstitialReport(sessionId);
                report.placementId = this.placementId;
                report.platform = AdPlatform.ADMOB_INTERSTITIAL.key;
                report.timeout = this.timeoutDuration;
                report.requestType = 1;
            }
        }
        
        /**
         * The request is reported and the timer armed before the SDK load starts, so the timer
         * covers the whole load. With a timeoutDuration of 5000, the runnable fires 5000 ms later
         * unless a load callback cancels it first.
         */
        private void loadAd() {
            InterstitialReporter.reportRequest(context, report);
            handler.postDelayed(timeoutRunnable, timeoutDuration);
            
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(placementId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    notifyClosed();
                }
                
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The timer is stopped first so that a timeout callback cannot follow this
                    // failure.
                    cancelTimeout();
                    InterstitialError error;
                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            error = InterstitialError.NETWORK_INVALID_INTERNAL_STATE;
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            error = InterstitialError.NETWORK_INVALID_REQUEST;
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            error = InterstitialError.CONNECTION_ERROR;
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            error = InterstitialError.NETWORK_NO_FILL;
                            break;
                        default:
                            error = InterstitialError.UNSPECIFIED;
                            break;
                    }
                    // Records zero ads with the mapped error. If the timeout already fired, the
                    // report says NETWORK_TIMEOUT and carries this error's message instead.
                    reportError(0, error);
                    if (listener != null) {
                        listener.onInterstitialFailed(error);
                    }
                }
                
                @Override
                public void onAdLeftApplication() {
                    // Admob's left-application event is counted here as the click.
                    notifyClicked(AdmobInterstitialAd.this);
                    InterstitialReporter.reportClick(context, report, "");
                }
                
                @Override
                public void onAdOpened() {
                    setDisplayed(true);
                    notifyDisplayed(AdmobInterstitialAd.this);
                    InterstitialReporter.reportImpression(context, report, "");
                }
                
                @Override
                public void onAdLoaded() {
                    // Reports one ad with RESULT_0K. A load that arrives after a timeout is still
                    // reported, but the listener no longer hears of it because onTimeout set the
                    // listener to null.
                    reportError(1, InterstitialError.RESULT_0K);
                    cancelTimeout();
                    setLoadedTime(System.currentTimeMillis());
                    if (listener != null) {
                        listener.onInterstitialLoaded(AdmobInterstitialAd.this);
                    }
                }
            });
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        }
        
        private void cancelTimeout() {
            // Passing null removes every callback and message queued on this Handler; the only
            // thing ever queued is the timeout runnable.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        
        @Override
        public boolean isReady() {
            // isReady and show both depend on the SDK saying the ad is loaded. Otherwise show does
            // nothing, and it swallows any exception the SDK throws.
            return interstitialAd != null && interstitialAd.isLoaded();
        }
        
        @Override
        public void show() {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                try {
                    interstitialAd.show();
                } catch (Exception ignored) {
                }
            }
        }
        
        @Override
        public void destroyAd() {
            destroyed = true;
        }
        
        @Override
        public boolean isDestroyed() {
            return destroyed;
        }
        
        /**
         * Runs on the Handler thread after timeoutDuration ms. Clearing the listener limits the
         * timeout failure to one report and keeps later load or failure callbacks from reaching
         * the caller.
         */
        private void onTimeout() {
            timedOut = true;
            if (listener != null) {
                listener.onInterstitialFailed(InterstitialError.NETWORK_TIMEOUT);
                listener = null;
            }
        }
        
        /**
         * count is 1 when called from onAdLoaded and 0 from onAdFailedToLoad. Nothing is sent when
         * report is null.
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
