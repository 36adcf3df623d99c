// Stand-in for the Bat (mnt) ad SDK's listener of a loaded native ad.
package com.mnt;

import java.util.List;

public interface MntAdListener {
    void onAdSuccess(List<Ad> ads);

    void onAdFail();

    void onAdError(AdError error);

    void onAdClick();

    void onAdShow();
}
