/*
 * Loads a rewarded video through the RewardedVideoAd instance obtained from MobileAds, with audio
 * muted in the request. load reads the placement, timeout and expiry values from localExtras and
 * calls AdmobRewardAd.loadAd, which arms a Handler timeout before requesting the ad. The SDK
 * callbacks cancel the timeout, forward load and failure to the listener, and pass display, click,
 * close and reward events to the base class. No session id is read and nothing is sent to
 * InterstitialReporter.
 */
package org.galvalor.stark.interstitial.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Map;

import org.galvalor.stark.interstitial.AdPlatform;
import org.galvalor.stark.interstitial.BaseInterstitialAd;
import org.galvalor.stark.interstitial.CustomEventInterstitial;
import org.galvalor.stark.interstitial.InterstitialError;
import org.galvalor.stark.interstitial.util.Preconditions;
import org.galvalor.stark.interstitial.util.RewardData;

/**
 * Admob 广告平台的激励视频
 */
public class AdmobRewardInterstitial extends CustomEventInterstitial {
    
    /**
     * The last ad started by load. destroy uses it only to cancel the timeout.
     */
    private AdmobRewardAd ad;
    
    @Override
    public CustomEventInterstitial load(Context context, Map<String, Object> localExtras, InterstitialListener listener) {
        Preconditions.checkNotNull(context, "Context can not be null.");
        Preconditions.checkNotNull(localExtras, "LocalExtras can not be null.");
        
        try {
            String placementId = (String) localExtras.get("placement_id");
            // A missing or non-Long timeout or expiry value throws on the cast or unboxing and
            // ends in the catch below.
            long timeoutDuration = (Long) localExtras.get("timeout_duration");
            long expireTime = (Long) localExtras.get("key_interstitial_expire_time");
            if (!TextUtils.isEmpty(placementId)) {
                ad = new AdmobRewardAd(context, placementId, listener, timeoutDuration, expireTime);
                ad.loadAd();
            } else if (listener != null) {
                listener.onInterstitialFailed(InterstitialError.INVALID_PARAMETER);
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
            if (Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd") != null) return true;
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
     * A static nested class, so it holds no reference to the outer adapter. The anonymous
     * callbacks reach its members through AdmobRewardAd.this.
     */
    private static class AdmobRewardAd extends BaseInterstitialAd {
        private Handler handler = new Handler();
        private Runnable timeoutRunnable;
        
        private Context context;
        private RewardedVideoAd rewardedVideoAd;
        private String placementId;
        private InterstitialListener listener;
        private long timeoutDuration;
        
        private boolean destroyed;
        
        private AdmobRewardAd(Context context, String placementId, InterstitialListener listener, long timeout, long expireTime) {
            this.context = context;
            this.placementId = placementId;
            this.listener = listener;
            this.timeoutDuration = timeout;
            
            // Fires after timeoutDuration ms unless it is cancelled. It reports NETWORK_TIMEOUT
            // once, then sets the listener to null so a later load or failure callback is not
            // passed on.
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (AdmobRewardAd.this.listener != null) {
                        AdmobRewardAd.this.listener.onInterstitialFailed(InterstitialError.NETWORK_TIMEOUT);
                        AdmobRewardAd.this.listener = null;
                    }
                }
            };
            setExpireTime(expireTime);
            // The ad is tagged with ADMOB_INTERSTITIAL, the same platform value the Admob
            // interstitial adapter uses.
            setPlatform(AdPlatform.ADMOB_INTERSTITIAL);
        }
        
        private void loadAd() {
            // The timer is armed before the instance is fetched, so it also covers setup.
            handler.postDelayed(timeoutRunnable, timeoutDuration);
            try {
                // If this throws, rewardedVideoAd stays null and the next line throws. That
                // exception leaves loadAd, and the catch in load reports INVALID_PARAMETER.
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            } catch (Exception ignored) {
            }
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    cancelTimeout();
                    setLoadedTime(System.currentTimeMillis());
                    if (listener != null) {
                        listener.onInterstitialLoaded(AdmobRewardAd.this);
                    }
                }
                
                @Override
                public void onRewardedVideoAdOpened() {
                    setDisplayed(true);
                    notifyDisplayed(AdmobRewardAd.this);
                }
                
                @Override
                public void onRewardedVideoStarted() {
                
                }
                
                @Override
                public void onRewardedVideoAdClosed() {
                    notifyClosed();
                }
                
                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // Rewards arrive separately from the close event. notifyRewarded receives the
                    // type and amount exactly as Admob gives them.
                    RewardData rewardData = new RewardData();
                    rewardData.setType(rewardItem.getType());
                    rewardData.setAmount(rewardItem.getAmount());
                    notifyRewarded(rewardData);
                }
                
                @Override
                public void onRewardedVideoAdLeftApplication() {
                    // Leaving the app is treated as the click.
                    notifyClicked(AdmobRewardAd.this);
                }
                
                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    // Stops the timer first. The four known Admob error codes each map to their
                    // own error, and any other code becomes UNSPECIFIED.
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
                    
                    if (listener != null) {
                        listener.onInterstitialFailed(error);
                    }
                }
            });
            // mute_audio is passed to AdMobAdapter as a network extras bundle, so the request asks
            // for muted playback.
            Bundle bundle = new Bundle();
            bundle.putBoolean("mute_audio", true);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();
            rewardedVideoAd.loadAd(placementId, adRequest);
        }
        
        @Override
        public boolean isReady() {
            // isReady and show check isLoaded on the instance from MobileAds. show does nothing
            // when that check fails and swallows any exception the SDK throws.
            return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
        }
        
        @Override
        public void show() {
            if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                try {
                    rewardedVideoAd.show();
                } catch (Exception ignored) {
                }
            }
        }
        
        @Override
        public void destroyAd() {
            destroyed = true;
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(context);
            }
        }
        
        @Override
        public boolean isDestroyed() {
            return destroyed;
        }
        
        /**
         * Passing null clears every message on this Handler; the only thing ever posted is the
         * timeout runnable.
         */
        private void cancelTimeout() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
