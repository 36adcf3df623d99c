// Stand-in for the Bat (mnt) ad SDK's load listener.
package com.mnt;

public interface IAdListener {
    void onAdLoadFinish(Object data);

    void onAdShowed();

    void onAdError(AdError error);

    void onAdClosed();

    void onAdClicked();
}
