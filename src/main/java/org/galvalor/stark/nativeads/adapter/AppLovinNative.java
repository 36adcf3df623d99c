/*
 * Loads one native ad through the AppLovin SDK classes and adapts it to the library's BaseNativeAd
 * model. loadAd checks the request extras and starts an AppLovinAdLoader, which registers itself
 * as the SDK callback and arms a timeout on a Handler. Exactly one of the timeout, the SDK error
 * callback, the SDK success callback or the image download ends the load. Each of them nulls
 * loadListener after use, so the listener hears at most one outcome. After loading, the same
 * object handles view binding, impression and click tracking, and cleanup on destroy.
 */
package org.galvalor.stark.nativeads.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.api.c_2;
import com.applovin.api.entity.AppLovinAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.cache.AdCache;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.BaseNativeAdapter;
import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.ImageInfo;
import org.galvalor.stark.nativeads.ImageLoadTask;
import org.galvalor.stark.nativeads.ImageLoader;
import org.galvalor.stark.nativeads.ImageUtils;
import org.galvalor.stark.nativeads.NativeViewHolder;
import org.galvalor.stark.nativeads.RequestParams;
import org.galvalor.stark.nativeads.tracking.ImpressionTracker;
import org.galvalor.stark.stats.StatsReporter;

public class AppLovinNative extends BaseNativeAdapter {
    private AppLovinAdLoader adLoader;

    @Override
    protected BaseNativeAdapter loadAd(final Context context, AdLoadListener adLoadListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        boolean hasParams = localExtras.containsKey("request_paramters");
        if (hasParams) {
            RequestParams requestParams = (RequestParams) localExtras.get("request_paramters");
            String placementId = null;
            if (requestParams != null) {
                placementId = requestParams.adUnitId;
            }
            // A null RequestParams leaves placementId null, so it fails here the same way an empty
            // adUnitId does.
            if (TextUtils.isEmpty(placementId)) {
                adLoadListener.onAdFailed(ErrorCode.NETWORK_INVALID_PARAMETER);
            } else {
                float networkWeight = (float) localExtras.get("network_weight");
                long nativeExpireTime = (long) localExtras.get("key_native_expire_time");

                adLoader = new AppLovinAdLoader(context, requestParams, networkWeight, nativeExpireTime, adLoadListener);
                adLoader.loadAd();
            }
        } else {
            adLoadListener.onAdFailed(ErrorCode.NETWORK_INVALID_PARAMETER);
        }

        return this;
    }

    @Override
    protected boolean isSdkAvailable() {
        // Class.forName throws when the AppLovinAd class is not on the classpath, so the catch
        // turns a missing SDK into false.
        try {
            Class clazz = Class.forName("com.applovin.api.entity.AppLovinAd");
            if (clazz != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Acts both as the SDK callback (the two a overloads) and as the loaded ad handed to the
     * listener, so one instance carries load state and display state.
     */
    final static class AppLovinAdLoader extends BaseNativeAd implements c_2.a_2 {
        private c_2 sdkAdLoader;

        private ImpressionTracker impressionTracker;

        private String impressionUrl;
        private String clickUrl;
        AdLoadListener loadListener;

        private long expireTime;

        private String adUnitId;
        Handler handler;
        Context context;
        RequestParams requestParams;
        /**
         * Default load timeout of 15 seconds. It is replaced only by a positive
         * requestParams.timeout, so 0 or a negative value keeps 15000.
         */
        private long timeoutMillis = 15000L;
        private float networkWeight;
        /**
         * Set by the timeout runnable and read by reportLoadResult. A callback that arrives after
         * the timeout still logs its result, tagged as a timeout.
         */
        boolean timedOut;
        /**
         * Set in onDestroy. It suppresses the image-result stats from the download callbacks, but
         * not the IMAGE_URL_EMPTY log.
         */
        boolean destroyed;
        private boolean loadIcon;
        private boolean loadBanner;
        private ImageLoader viewabilityTracker;

        public AppLovinAdLoader(Context context, RequestParams requestParams, float networkWeight,
                                long expireTime, AdLoadListener listener) {
            this.context = context;
            this.requestParams = requestParams;
            this.viewabilityTracker = new ImageLoader(context);
            adUnitId = requestParams.adUnitId;
            if (requestParams.timeout > 0) {
                timeoutMillis = requestParams.timeout;
            }

            this.networkWeight = networkWeight;
            this.expireTime = expireTime;

            loadBanner = requestParams.prepareBanner;
            loadIcon = requestParams.prepareIcon;
            loadListener = listener;
            // A Handler created with no Looper argument binds to the thread that constructs this
            // loader, which must therefore have a Looper. The timeout runnable runs on that
            // thread.
            handler = new Handler();
            sdkAdLoader = new c_2();
        }

        final void loadAd() {
            StatsReporter.logRequest(context, requestParams, AdPlatform.APP_LOVIN_NATIVE.key);
            sdkAdLoader.a(context, adUnitId, this);

            // Posted after the SDK request is issued. Every later outcome calls
            // removeCallbacksAndMessages(null) to cancel it, so it fires only if nothing else
            // finished first.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    timedOut = true;
                    if (loadListener != null) {
                        loadListener.onAdFailed(ErrorCode.NETWORK_TIMEOUT);
                        loadListener = null;
                    }
                }
            }, timeoutMillis);
        }

        @Override
        public final void a(com.applovin.api.a_2 error) {
            // Cancels the pending timeout before reporting, so the listener is not told about both
            // a timeout and this error.
            handler.removeCallbacksAndMessages(null);
            ErrorCode errorCode;
            // Only three SDK error kinds map to specific codes. Any other value is reported as
            // UNSPECIFIED.
            switch (error.a()) {
                case com.applovin.api.a_2.INVALID_REQUEST:
                    errorCode = ErrorCode.NETWORK_INVALID_REQUEST;
                    break;
                case com.applovin.api.a_2.INVALID_PARAMETER:
                    errorCode = ErrorCode.NETWORK_INVALID_PARAMETER;
                    break;
                case com.applovin.api.a_2.NO_FILL:
                    errorCode = ErrorCode.NETWORK_NO_FILL;
                    break;
                default:
                    errorCode = ErrorCode.UNSPECIFIED;
                    break;
            }
            if (loadListener != null) {
                loadListener.onAdFailed(errorCode);
                loadListener = null;
            }
            // Logs a count of 0. If the timeout already fired, reportLoadResult logs
            // NETWORK_TIMEOUT and attaches this mapped code as the extra value.
            reportLoadResult(0, errorCode);
        }

        @Override
        public final void a(AppLovinAd loadedAd) {
            setTitle(loadedAd.getTitle());
            setCallToAction(loadedAd.getCallToAction());
            setText(loadedAd.getText());
            setAdPlatform(AdPlatform.APP_LOVIN_NATIVE);
            setTimestamp(System.currentTimeMillis());
            setWeight(networkWeight);
            setExpireTime(expireTime);
            impressionUrl = loadedAd.getImpressionUrl();
            setImpressionUrl(impressionUrl);

            setRequestParams(requestParams);

            clickUrl = loadedAd.getClickUrl();
            setClickUrl(clickUrl);

            final String iconUrl = loadedAd.getIconUrl();
            final String bannerUrl = loadedAd.getBannerUrl();
            if (!TextUtils.isEmpty(bannerUrl)) {
                setMainImage(new ImageInfo(bannerUrl));
            } else {
                // An empty ImageInfo is stored when the URL is missing, so the main and icon
                // images are never null after a successful load.
                setMainImage(new ImageInfo());
            }

            if (!TextUtils.isEmpty(iconUrl)) {
                setIconImage(new ImageInfo(iconUrl));
            } else {
                setIconImage(new ImageInfo());
            }

            // The load is counted as a success before any image download, so a later image failure
            // still logs here as a loaded ad.
            reportLoadResult(1, ErrorCode.RESULT_0K);

            final List<BaseNativeAd> ads = new ArrayList<>();
            ads.add(this);
            // A pass-through request, or one that asks for neither the banner nor the icon,
            // delivers the ad at once without downloading anything.
            if (requestParams.isPassThrough() || (!loadIcon && !loadBanner)) {
                // 没有图片请求的透传广告
                handler.removeCallbacksAndMessages(null);
                if (loadListener != null) {
                    loadListener.onAdLoaded(ads);
                    loadListener = null;
                }
            } else {
                List<String> imgUrls = new ArrayList<>();

                // Only requested and non-empty URLs are queued. For example, with loadBanner true,
                // loadIcon false and an empty bannerUrl, the list stays empty and the load fails
                // with IMAGE_URL_EMPTY below.
                if (loadBanner && !TextUtils.isEmpty(bannerUrl)) {
                    imgUrls.add(bannerUrl);
                }

                if (loadIcon && !TextUtils.isEmpty(iconUrl)) {
                    imgUrls.add(iconUrl);
                }
                if (!imgUrls.isEmpty()) {
                    ImageUtils.downloadImages(context, imgUrls, new ImageLoadTask.Listener() {
                        @Override
                        public final void onImagesLoaded(ArrayList<ImageInfo> infos) {
                            // Download callbacks cancel the timeout too. If the timeout already
                            // fired, loadListener is null and only the stats are written.
                            handler.removeCallbacksAndMessages(null);
                            if (infos == null || infos.isEmpty()) {
                                onImagesFailed(ErrorCode.IMAGE_DOWNLOAD_FAILURE);
                            } else {
                                int size = infos.size();
                                for (int i = 0; i < size; i++) {
                                    ImageInfo info = infos.get(i);
                                    if (info != null) {
                                        // Downloaded infos are matched back by URL. If bannerUrl
                                        // and iconUrl are equal, the banner branch wins and the
                                        // icon keeps its earlier ImageInfo. Infos matching neither
                                        // URL are ignored.
                                        if (!TextUtils.isEmpty(bannerUrl) && bannerUrl.equals(info.getUrl())) {
                                            setMainImage(info);
                                        } else if (!TextUtils.isEmpty(iconUrl) && iconUrl.equals(info.getUrl())) {
                                            setIconImage(info);
                                        }
                                    }
                                }
                                if (loadListener != null) {
                                    loadListener.onAdLoaded(ads);
                                    loadListener = null;
                                }
                                if (!destroyed) {
                                    StatsReporter.logImageResult(context, requestParams, "", AdPlatform.APP_LOVIN_NATIVE.key, ErrorCode.RESULT_0K);
                                }
                            }
                        }

                        @Override
                        public final void onImagesFailed(ErrorCode errorCode) {
                            handler.removeCallbacksAndMessages(null);
                            if (loadListener != null) {
                                loadListener.onAdFailed(errorCode);
                                loadListener = null;
                            }
                            if (!destroyed) {
                                StatsReporter.logImageResult(context, requestParams, "", AdPlatform.APP_LOVIN_NATIVE.key, errorCode);
                            }
                        }
                    });
                } else {
                    handler.removeCallbacksAndMessages(null);
                    if (loadListener != null) {
                        loadListener.onAdFailed(ErrorCode.IMAGE_URL_EMPTY);
                        loadListener = null;
                    }
                    StatsReporter.logImageResult(context, requestParams, "", AdPlatform.APP_LOVIN_NATIVE.key, ErrorCode.IMAGE_URL_EMPTY);
                }
            }
        }

        @Override
        public final void bindView(NativeViewHolder viewHolder) {
            super.bindView(viewHolder);
            prepareMediaView(viewHolder);

            // removeView before trackView keeps a rebound mainView from being tracked twice by the
            // same tracker.
            if (viewabilityTracker != null && viewHolder.mainView != null) {
                viewabilityTracker.removeView(viewHolder.mainView);
                viewabilityTracker.trackView(viewHolder.mainView, this);
            }
        }

        private void prepareMediaView(NativeViewHolder viewHolder) {
            // The impression tracker is created once, with the first bind's mainView. Later binds
            // reuse it and only register another view.
            if (impressionTracker == null) {
                impressionTracker = new ImpressionTracker(viewHolder.mainView);
            }

            // Impression tracking uses one view, in this order of preference: the media container,
            // then the icon, then the title. If none is present, no view is registered.
            if (viewHolder.mediaViewContainer != null) {
                impressionTracker.registerView(viewHolder.mediaViewContainer, this);
            } else if (viewHolder.iconImageView != null) {
                impressionTracker.registerView(viewHolder.iconImageView, this);
            } else if (viewHolder.titleView != null) {
                impressionTracker.registerView(viewHolder.titleView, this);
            }

            // Any previous children are cleared, and a fresh CENTER_CROP ImageView fills the
            // container, so repeated binds do not stack images.
            if (viewHolder.mediaViewContainer != null) {
                viewHolder.mediaViewContainer.removeAllViews();
                ImageView imageView = new ImageView(viewHolder.mediaViewContainer.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.mediaViewContainer.addView(imageView);
                if (getMainImage() != null) {
                    ImageUtils.loadImage(getMainImage(), imageView);
                }
            }
        }

        @Override
        public final void bindViewWithClickables(NativeViewHolder viewHolder, List<View> clickableViews) {
            super.bindViewWithClickables(viewHolder, clickableViews);
            prepareMediaView(viewHolder);

            if (viewabilityTracker != null && viewHolder.mainView != null) {
                viewabilityTracker.removeView(viewHolder.mainView);
                // When clickable views are given, they are tracked instead of mainView. A null or
                // empty list falls back to mainView.
                if (clickableViews != null && clickableViews.size() > 0) {
                    viewabilityTracker.trackViews(clickableViews, this);
                } else {
                    viewabilityTracker.trackView(viewHolder.mainView, this);
                }
            }
        }

        @Override
        public final void onAdImpressed(View view) {
            // Passes the impressionUrl captured in the success callback to the SDK helper, then
            // records the impression on the base class and logs it.
            com.applovin.api.b_2.a(context, impressionUrl);
            recordImpression();
            StatsReporter.logImpression(context, requestParams, "", AdPlatform.APP_LOVIN_NATIVE.key);
        }

        @Override
        public final void onAdClicked(View view) {
            com.applovin.api.b_2.b(context, clickUrl);
            recordClick();
        }

        @Override
        public final void onAdShown() {
            StatsReporter.logShow(context, requestParams, "", AdPlatform.APP_LOVIN_NATIVE.key);
        }

        @Override
        public final void onViewDetached(View view) {
            // On detach, impression tracking is cleared and the detached view is dropped from the
            // viewability tracker. The ad itself stays usable for rebinding.
            super.onViewDetached(view);
            if (impressionTracker != null) {
                impressionTracker.clear();
            }

            if (viewabilityTracker != null) {
                viewabilityTracker.removeView(view);
            }
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            if (impressionTracker != null) {
                impressionTracker.destroy();
            }
            destroyed = true;
            // Nulling the listener means any load callback that arrives after destroy delivers
            // nothing.
            loadListener = null;
            // The cache entry key is built from the platform key followed by adUnitId, under the
            // request's cacheKey.
            AdCache.getInstance().remove(requestParams.cacheKey, AdPlatform.APP_LOVIN_NATIVE.key + adUnitId);
        }

        /**
         * adCount is 1 for a load and 0 for a failure. After a timeout, the timeout code is logged
         * as the primary result and the real code as the extra value. Otherwise the extra is null.
         */
        private void reportLoadResult(int adCount, ErrorCode errorCode) {
            if (timedOut) {
                StatsReporter.logLoadResult(context, requestParams, AdPlatform.APP_LOVIN_NATIVE.key, adCount, ErrorCode.NETWORK_TIMEOUT, errorCode.code);
            } else {
                StatsReporter.logLoadResult(context, requestParams, AdPlatform.APP_LOVIN_NATIVE.key, adCount, errorCode, null);
            }
        }
    }
}
