package org.lormetor.notify.clean.a;

import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd2;

public interface AdLoadListener {
    void onAdLoaded(NativeAd2 nativeAd);

    void onAdFailed(ErrorCode errorCode);
}
