/*
 * Receives the result of the image download started by handleLoadedAd and finishes loading the
 * AdmobNativeAd it holds. Either outcome cancels the ad's pending timeout, tells the ad's listener
 * if one remains, and logs the image result unless the ad was destroyed.
 */
package org.galvalor.stark.nativeads.adapter;

import android.text.TextUtils;

import java.util.ArrayList;

import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.ImageInfo;
import org.galvalor.stark.nativeads.ImageLoadTask;
import org.galvalor.stark.stats.StatsReporter;

final class ImageLoadCallback implements ImageLoadTask.Listener {
    private AdmobNative.AdmobNativeAd adapter;
    private String imageUrl;
    private String logoUrl;

    ImageLoadCallback(AdmobNative.AdmobNativeAd adapter, String imageUrl, String logoUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.logoUrl = logoUrl;
    }

    @Override public void onImagesFailed(ErrorCode errorCode) {
        adapter.handler.removeCallbacksAndMessages(null);
        if (adapter.listener != null) {
            adapter.listener.onAdFailed(errorCode);
        }
        if (!adapter.destroyed) {
            StatsReporter.logImageResult(adapter.appContext, adapter.requestParams, "", AdPlatform.ADMOB_NATIVE.key, errorCode);
        }
    }

    /**
     * Each downloaded image is matched to the main or logo URL by exact string equality; an image
     * matching neither is ignored, and the main URL wins when both URLs are equal. A null or empty
     * list is handled as IMAGE_DOWNLOAD_FAILURE.
     */
    @Override public void onImagesLoaded(ArrayList<ImageInfo> imageInfos) {
        adapter.handler.removeCallbacksAndMessages(null);
        if (imageInfos != null && !imageInfos.isEmpty()) {
            int count = imageInfos.size();
            for (int i = 0; i < count; i++) {
                ImageInfo imageInfo = imageInfos.get(i);
                if (imageInfo != null) {
                    if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(imageInfo.getUrl())) {
                        adapter.setMainImage(imageInfo);
                    } else if (!TextUtils.isEmpty(logoUrl) && logoUrl.equals(imageInfo.getUrl())) {
                        adapter.setIconImage(imageInfo);
                    }
                }
            }
            ArrayList<BaseNativeAd> baseAds = new ArrayList<>();
            baseAds.add(adapter);
            if (adapter.listener != null) {
                adapter.listener.onAdLoaded(baseAds);
            }

            if (!adapter.destroyed) {
                StatsReporter.logImageResult(adapter.appContext, adapter.requestParams, "", AdPlatform.ADMOB_NATIVE.key, ErrorCode.RESULT_0K);
            }

        } else {
            onImagesFailed(ErrorCode.IMAGE_DOWNLOAD_FAILURE);
        }
    }
}
