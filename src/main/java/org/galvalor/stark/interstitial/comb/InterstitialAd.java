package org.galvalor.stark.interstitial.comb;

import org.galvalor.stark.interstitial.BaseInterstitialAd;
import org.galvalor.stark.interstitial.util.RewardData;

/**
 * The loaded interstitial the app shows; it hands the network's events to the app's listeners.
 */
public class InterstitialAd implements BaseInterstitialAd.EventListener {

    public interface ActionListener {
        void onClick();

        void onShow();

        void onClose();
    }

    public interface RewardListener {
        void onReward(RewardData rewardData);
    }

    private final BaseInterstitialAd ad;
    private ActionListener actionListener;
    private RewardListener rewardListener;

    public InterstitialAd(BaseInterstitialAd ad) {
        this.ad = ad;
        ad.setEventListener(this);
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public boolean isReady() {
        return !ad.isDestroyed() && !ad.isExpired() && ad.isReady();
    }

    public boolean isDisplayed() {
        return ad.isDisplayed();
    }

    public void show() {
        if (isReady()) {
            ad.show();
        }
    }

    public void destroy() {
        ad.destroyAd();
    }

    @Override
    public void onDisplayed(BaseInterstitialAd ad) {
        if (actionListener != null) {
            actionListener.onShow();
        }
    }

    @Override
    public void onClicked(BaseInterstitialAd ad) {
        if (actionListener != null) {
            actionListener.onClick();
        }
    }

    @Override
    public void onClosed() {
        if (actionListener != null) {
            actionListener.onClose();
        }
    }

    @Override
    public void onRewarded(RewardData data) {
        if (rewardListener != null) {
            rewardListener.onReward(data);
        }
    }
}
