package org.galvalor.stark.interstitial;

import org.galvalor.stark.interstitial.util.RewardData;

/**
 * A loaded interstitial of one network; the adapter reports its events through the notify methods.
 */
public abstract class BaseInterstitialAd {

    public interface EventListener {
        void onDisplayed(BaseInterstitialAd ad);

        void onClicked(BaseInterstitialAd ad);

        void onClosed();

        void onRewarded(RewardData data);
    }

    private long expireTime;
    private long loadedTime;
    private boolean displayed;
    private AdPlatform platform;
    private EventListener eventListener;

    public abstract boolean isReady();

    public abstract void show();

    public abstract void destroyAd();

    public abstract boolean isDestroyed();

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLoadedTime(long loadedTime) {
        this.loadedTime = loadedTime;
    }

    /** An ad with no expire time set never expires. */
    public boolean isExpired() {
        return expireTime > 0 && System.currentTimeMillis() - loadedTime > expireTime;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setPlatform(AdPlatform platform) {
        this.platform = platform;
    }

    public AdPlatform getPlatform() {
        return platform;
    }

    protected void notifyDisplayed(BaseInterstitialAd ad) {
        if (eventListener != null) {
            eventListener.onDisplayed(ad);
        }
    }

    protected void notifyClicked(BaseInterstitialAd ad) {
        if (eventListener != null) {
            eventListener.onClicked(ad);
        }
    }

    protected void notifyClosed() {
        if (eventListener != null) {
            eventListener.onClosed();
        }
    }

    protected void notifyRewarded(RewardData data) {
        if (eventListener != null) {
            eventListener.onRewarded(data);
        }
    }
}
