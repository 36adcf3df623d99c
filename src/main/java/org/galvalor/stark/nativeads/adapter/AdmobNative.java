/*
 * Loads one Google Mobile Ads native ad (content, app-install, or either) for a single ad unit and
 * exposes it as a BaseNativeAd. loadAd reads request settings from localExtras, builds an
 * AdmobNativeAd and starts it; startLoading registers the SDK callbacks, sends the request and
 * arms a TimeoutTask on the ad's handler. A loaded ad goes through handleLoadedAd, which copies
 * its text and image URLs, may download images through ImageLoadCallback, and then reports success
 * to the AdLoadListener. The destroyed and timedOut flags and the nullable listener are shared
 * with ImageLoadCallback and TimeoutTask, so after destroy, a timeout or an SDK load failure no
 * further load result reaches the caller. bindView and bindViewWithClickables later wrap a
 * caller's NativeViewHolder in the SDK ad view and start impression tracking.
 */
package org.galvalor.stark.nativeads.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.cache.AdCache;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.BaseNativeAdapter;
import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.ImageInfo;
import org.galvalor.stark.nativeads.ImageLoader;
import org.galvalor.stark.nativeads.ImageUtils;
import org.galvalor.stark.nativeads.NativeViewHolder;
import org.galvalor.stark.nativeads.RequestParams;
import org.galvalor.stark.nativeads.tracking.ImpressionTracker;
import org.galvalor.stark.stats.StatsReporter;

/**
 * Adapter for admob ad.
 */

public class AdmobNative extends BaseNativeAdapter {
    /**
     * The ad most recently created by loadAd; each loadAd call with valid parameters replaces it
     * with a new AdmobNativeAd.
     */
    private AdmobNativeAd currentAd;

    /**
     * Reports whether the Google Mobile Ads native classes are on the classpath: Class.forName
     * throws when the class is missing, which lands in the catch and yields false, so the SDK can
     * be absent at runtime.
     */
    @Override protected boolean isSdkAvailable() {
        try {
            Class adAdapterClass = Class.forName("com.google.android.gms.ads.formats.NativeAd");
            if (adAdapterClass != null) {
                return true;
            }
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }

    /**
     * Returns this at once; the outcome arrives later through adLoadListener. Without a
     * RequestParams under "request_paramters", or with an empty adUnitId, it fails immediately
     * with UNSPECIFIED and starts no request.
     */
    @Override protected BaseNativeAdapter loadAd(Context context,
                                            AdLoadListener adLoadListener,
                                            Map<String, Object> localExtras,
                                            Map<String, String> extras) {

        RequestParams params = (RequestParams) localExtras.get("request_paramters");
        if (params != null && !TextUtils.isEmpty(params.adUnitId)) {
            // These casts unbox, so localExtras must hold a Float under "network_weight" and a
            // Long under "key_native_expire_time"; a missing entry throws NullPointerException and
            // a different boxed type throws ClassCastException.
            float weight = (float) localExtras.get("network_weight");
            long destroyTime = (long) localExtras.get("key_native_expire_time");
            // The type decides which formats startLoading asks for; a null entry makes the switch
            // there throw NullPointerException.
            AdmobNativeType admobNativeType = (AdmobNativeType) localExtras.get(
                    "admob_native_type");
            currentAd = new AdmobNativeAd(
                    context,
                    params,
                    weight,
                    destroyTime,
                    admobNativeType,
                    adLoadListener);
            currentAd.startLoading();
        } else {
            adLoadListener.onAdFailed(ErrorCode.UNSPECIFIED);
        }

        return this;
    }

    /**
     * One native ad request and its result. The package-private fields destroyed, timedOut,
     * listener, handler, appContext and requestParams are read and written by ImageLoadCallback
     * and TimeoutTask as well, so they are state shared between the SDK callbacks, the image
     * download and the timeout.
     */
    static final class AdmobNativeAd extends BaseNativeAd {
        private final String adUnitId;
        final Context appContext;
        /**
         * Set to null after an SDK load failure or a null ad, on timeout and on destroy, so those
         * paths send onAdFailed at most once and no onAdLoaded reaches the caller afterwards.
         */
        BaseNativeAdapter.AdLoadListener listener;
        /**
         * Bound to the Looper of the thread that constructs the ad; it carries only the pending
         * TimeoutTask, so removeCallbacksAndMessages(null) is how each finishing path cancels the
         * timeout.
         */
        Handler handler = new Handler();
        /**
         * Copied from requestParams.prepareIcon and prepareBanner; handleLoadedAd downloads the
         * logo or main image only when its flag is set.
         */
        private boolean loadLogoImage;
        private boolean loadMainImage;
        /**
         * The SDK ad handed over by one of the loaded listeners; both bind methods pick the
         * content or app-install view type by testing it with instanceof.
         */
        private NativeAd loadedAd;
        /**
         * Milliseconds until TimeoutTask runs; the constructor overwrites this with
         * requestParams.timeout.
         */
        private long timeoutMillis = 15 * 1000;
        /**
         * Set by onDestroy and cleared by startLoading; the load callbacks and TimeoutTask skip
         * their work once it is true, and ImageLoadCallback skips its logging.
         */
        boolean destroyed;
        RequestParams requestParams;
        private ImageLoader imageLoader;
        private NativeViewHolder viewHolder;
        /**
         * Set only by TimeoutTask; reportError then logs NETWORK_TIMEOUT and attaches the late
         * result's own code.
         */
        boolean timedOut;
        private AdmobNativeType adType;
        private ImpressionTracker impressionTracker;
        /**
         * Reset at the start of bindViewWithClickables and set by isAssetInList or isImageInList
         * when a listed view matches an asset; if it stays false every asset is bound as a
         * fallback.
         */
        private boolean assetMatched;

        /**
         * Holds the application context rather than the caller's context; weight and expire time
         * are stored through BaseNativeAd's setters.
         */
        AdmobNativeAd(Context context, RequestParams requestParams, float weight, long destroyTime,
                      AdmobNativeType adType, AdLoadListener listener) {
            this.appContext = context.getApplicationContext();
            this.requestParams = requestParams;
            this.adUnitId = requestParams.adUnitId;
            this.loadLogoImage = requestParams.prepareIcon;
            this.loadMainImage = requestParams.prepareBanner;
            this.timeoutMillis = requestParams.timeout;
            this.adType = adType;
            this.listener = listener;
            this.imageLoader = new ImageLoader(appContext);

            setWeight(weight);
            setExpireTime(destroyTime);
        }

        /**
         * Marks the ad destroyed first so callbacks still in flight see it, drops the listener,
         * cancels a pending timeout and removes the cache entry whose second key is the platform
         * key followed directly by the ad unit id.
         */
        @Override public final void onDestroy() {
            destroyed = true;
            listener = null;
            handler.removeCallbacksAndMessages(null);
            AdCache.getInstance().remove(
                    requestParams.cacheKey,
                    AdPlatform.ADMOB_NATIVE.key + adUnitId);
        }

        /**
         * Resets destroyed, sends exactly one request and arms exactly one timeout for it.
         */
        final void startLoading() {
            MobileAds.initialize(appContext);

            StatsReporter.logRequest(appContext, requestParams, AdPlatform.ADMOB_NATIVE.key);

            AdLoader.Builder builder = new AdLoader.Builder(appContext, adUnitId);

            // CONTENT_AD registers only the content listener, INSTALL_AD only the app-install
            // listener, and any other value both, so either format may answer the request.
            switch (adType) {
                case CONTENT_AD:
                    setContentAdListener(builder);
                    break;
                case INSTALL_AD:
                    setInstallAdListener(builder);
                    break;
                default:
                    setContentAdListener(builder);
                    setInstallAdListener(builder);
                    break;
            }

            // Captured so the anonymous listener can read destroyed and call recordClick on this
            // ad.
            final AdmobNativeAd adapter = this;

            AdListener adListener = new AdListener() {
                @Override public void onAdClosed() {
                }

                // Ignored after destroy. Otherwise cancels the timeout, maps the SDK code to an
                // ErrorCode (unknown codes become UNSPECIFIED), notifies the listener once and
                // logs the failure. Example: ERROR_CODE_NO_FILL becomes NETWORK_NO_FILL; if the
                // timeout already fired, listener is null, so only the log is written, and
                // reportError records NETWORK_TIMEOUT with the no-fill code as detail.
                @Override public void onAdFailedToLoad(int errorCode) {
                    if (!adapter.destroyed) {
                        handler.removeCallbacksAndMessages(null);
                        ErrorCode error;
                        switch (errorCode) {
                            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                error = ErrorCode.NETWORK_INVALID_REQUEST;
                                break;
                            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                error = ErrorCode.CONNECTION_ERROR;
                                break;
                            case AdRequest.ERROR_CODE_NO_FILL:
                                error = ErrorCode.NETWORK_NO_FILL;
                                break;
                            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                error = ErrorCode.INTERNAL_ERROR;
                                break;
                            default:
                                error = ErrorCode.UNSPECIFIED;
                                break;
                        }
                        if (listener != null) {
                            listener.onAdFailed(error);
                            listener = null;
                        }

                        reportError(0, error);
                    }

                }

                // Leaving the app after a tap is counted as a click on this ad.
                @Override public void onAdLeftApplication() {
                    adapter.recordClick();
                }

                @Override public void onAdOpened() {
                }

                @Override public void onAdLoaded() {
                }
            };

            builder.withAdListener(adListener);

            //options
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder().build())
                    .setReturnUrlsForImageAssets(true)
                    .build();
            // Image URLs are requested instead of image content, which is why handleLoadedAd reads
            // getUri and downloads images itself; VideoOptions keeps the builder defaults.
            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.build();

            PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();

            // loadAd returns before any result arrives, so the timeout is armed right after it;
            // clearing the handler first leaves only one pending TimeoutTask if startLoading runs
            // again.
            adLoader.loadAd(requestBuilder.build());
            destroyed = false;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(
                    new TimeoutTask(this),
                    timeoutMillis);
        }

        /**
         * Registers the content-ad callback: a non-null ad is stored and passed to handleLoadedAd;
         * a null ad counts as no fill, cancelling the timeout, failing the listener once and
         * logging NETWORK_NO_FILL.
         */
        private void setContentAdListener(AdLoader.Builder builder) {
            final AdmobNativeAd adapter = this;

            NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener =
                    new NativeContentAd.OnContentAdLoadedListener() {
                        @Override public void onContentAdLoaded(NativeContentAd contentAd) {
                            if (!adapter.destroyed) {
                                if (contentAd != null) {
                                    loadedAd = contentAd;
                                    handleLoadedAd(contentAd);
                                } else {
                                    handler.removeCallbacksAndMessages(null);
                                    if (listener != null) {
                                        listener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
                                        listener = null;
                                    }
                                    reportError(0, ErrorCode.NETWORK_NO_FILL);
                                }
                            }
                        }
                    };

            builder.forContentAd(contentAdLoadedListener);
        }

        /**
         * Same flow as setContentAdListener for app-install ads, registered through
         * forAppInstallAd.
         */
        private void setInstallAdListener(AdLoader.Builder builder) {
            final AdmobNativeAd adapter = this;

            NativeAppInstallAd.OnAppInstallAdLoadedListener installAdLoadListener =
                    new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            if (!adapter.destroyed) {
                                if (appInstallAd != null) {
                                    loadedAd = appInstallAd;
                                    handleLoadedAd(appInstallAd);
                                } else {
                                    handler.removeCallbacksAndMessages(null);
                                    if (listener != null) {
                                        listener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
                                        listener = null;
                                    }
                                    reportError(0, ErrorCode.NETWORK_NO_FILL);
                                }
                            }

                        }
                    };
            builder.forAppInstallAd(installAdLoadListener);
        }

        /**
         * Copies one loaded ad into the BaseNativeAd fields, picks its image URLs, logs success,
         * then either reports the ad at once or waits for image downloads. The timeout stays armed
         * while images download and is cancelled only just before the listener is told the result.
         */
        private void handleLoadedAd(NativeAd ad) {
            setAdPlatform(AdPlatform.ADMOB_NATIVE);
            setTimestamp(System.currentTimeMillis());
            setNetworkAd(ad);
            setRequestParams(requestParams);
            List<NativeAd.Image> images;
            NativeAd.Image logo;
            if (ad instanceof NativeContentAd) {
                NativeContentAd contentAd = (NativeContentAd) ad;
                // The headline is parsed as HTML and stored as plain text. String.valueOf turns a
                // null field into the text "null", and the same holds for body, call to action and
                // the extras.
                Spanned title = Html.fromHtml(String.valueOf(contentAd.getHeadline()));
                if (title != null) {
                    setTitle(title.toString());
                }
                setText(String.valueOf(contentAd.getBody()));
                setCallToAction(String.valueOf(contentAd.getCallToAction()));
                // Content ads add an advertiser extra and use the logo as the icon; install ads
                // below add a store extra and a star rating and use the app icon.
                addExtra("advertiserForAd", String.valueOf(contentAd.getAdvertiser()));
                images = contentAd.getImages();
                logo = contentAd.getLogo();
            } else {
                NativeAppInstallAd appInstallAd = (NativeAppInstallAd) ad;
                Spanned title = Html.fromHtml(String.valueOf(appInstallAd.getHeadline()));
                if (title != null) {
                    setTitle(title.toString());
                }
                setText(String.valueOf(appInstallAd.getBody()));
                setCallToAction(String.valueOf(appInstallAd.getCallToAction()));
                addExtra("storeForAd", String.valueOf(appInstallAd.getStore()));
                images = appInstallAd.getImages();
                logo = appInstallAd.getIcon();
                setStarRating(appInstallAd.getStarRating());
            }
            String mainImageUrl;
            // Only the first image is used; an empty list, a null first entry or a missing URI
            // leaves mainImageUrl null.
            if (images != null && images.size() > 0 && images.get(0) != null && images.get(0).getUri() != null) {
                mainImageUrl = images.get(0).getUri().toString();
            } else {
                mainImageUrl = null;
            }
            String logoUrl;
            if (logo != null && logo.getUri() != null) {
                logoUrl = logo.getUri().toString();
            } else {
                logoUrl = null;
            }
            // Success is logged with what=1 unless destroyed; if the timeout fired first,
            // reportError records it as NETWORK_TIMEOUT.
            if (!destroyed) {
                reportError(1, ErrorCode.RESULT_0K);
            }
            // Images are downloaded only when the request is not pass-through and at least one
            // prepare flag is set; an image that is not downloaded gets an ImageInfo built from
            // its URL alone, possibly null. Example: prepareBanner true, prepareIcon false, both
            // URLs present: imageUrls holds only the main URL, the icon is set here, and
            // ImageLoadCallback later sets the main image and reports success.
            if (!requestParams.isPassThrough() && (loadLogoImage || loadMainImage)) {
                List<String> imageUrls = new ArrayList<>();
                if (loadMainImage && !TextUtils.isEmpty(mainImageUrl)) {
                    imageUrls.add(mainImageUrl);
                } else {
                    setMainImage(new ImageInfo(mainImageUrl));
                }
                if (loadLogoImage && !TextUtils.isEmpty(logoUrl)) {
                    imageUrls.add(logoUrl);
                } else {
                    setIconImage(new ImageInfo(logoUrl));
                }
                // When nothing qualified for download (flags set but URLs empty), the ad is
                // reported at once, as in the branch below.
                if (!imageUrls.isEmpty()) {
                    ImageUtils.downloadImages(appContext, imageUrls, new ImageLoadCallback(this, mainImageUrl, logoUrl));
                } else {
                    setIconImage(new ImageInfo(logoUrl));
                    setMainImage(new ImageInfo(mainImageUrl));
                    // The timeout is cancelled before reporting so it cannot fail an ad already
                    // delivered; if it already fired, listener is null and the ad is not
                    // delivered.
                    handler.removeCallbacksAndMessages(null);
                    ArrayList<BaseNativeAd> baseAds = new ArrayList<>();
                    baseAds.add(this);
                    if (listener != null) {
                        listener.onAdLoaded(baseAds);
                    }
                }
            } else {
                // Pass-through requests and requests with neither prepare flag keep only the URLs
                // and report the ad immediately.
                setIconImage(new ImageInfo(logoUrl));
                setMainImage(new ImageInfo(mainImageUrl));
                handler.removeCallbacksAndMessages(null);
                ArrayList<BaseNativeAd> baseAds = new ArrayList<>();
                baseAds.add(this);
                if (listener != null) {
                    listener.onAdLoaded(baseAds);
                }
            }
        }

        /**
         * Undoes a bind: stops impression tracking, drops image loads aimed at the container,
         * empties the SDK ad view and the ad container, and forgets the holder so a repeated
         * detach skips this cleanup.
         */
        @Override public void onViewDetached(View container) {
            super.onViewDetached(container);
            if (impressionTracker != null) {
                impressionTracker.clear();
            }
            if (imageLoader != null) {
                imageLoader.removeView(container);
            }
            if (viewHolder != null) {
                // Only the first child is checked for an SDK ad view, since a bind leaves exactly
                // one ad view in the container.
                if (viewHolder.adViewContainer != null && viewHolder.adViewContainer instanceof ViewGroup) {
                    ViewGroup adContainer = viewHolder.adViewContainer;
                    if (adContainer.getChildCount() > 0) {
                        View childView = adContainer.getChildAt(0);
                        if (childView != null && childView instanceof NativeAdView) {
                            NativeAdView nativeAdView = (NativeAdView) childView;
                            nativeAdView.removeAllViews();
                        }
                        adContainer.removeAllViews();
                    }
                }
                viewHolder = null;
            }
        }

        /**
         * Wraps the holder's views in a new SDK ad view of the loaded format with every text asset
         * registered, fills the media slot, puts the ad view into adViewContainer and starts
         * impression tracking. Any exception is caught and dropped, so nothing reaches the caller
         * and a failure part-way leaves the views partly bound.
         */
        @Override public void bindView(NativeViewHolder viewHolder) {
            try {
                // Cancels image loads still aimed at the main view from an earlier bind.
                if (imageLoader != null) {
                    if (viewHolder.mainView != null) {
                        imageLoader.removeView(viewHolder.mainView);
                    }
                }
                this.viewHolder = viewHolder;
                if (loadedAd instanceof NativeContentAd) {
                    NativeContentAdView adView = new NativeContentAdView(appContext);
                    AdmobNativeAd.bindContentAssets(viewHolder, adView);

                    // With a media container, a fresh full-size ImageView replaces its children
                    // and receives the stored main image; without one, the holder's own
                    // mainImageView is registered as the image asset.
                    if (viewHolder.mediaViewContainer != null) {
                        viewHolder.mediaViewContainer.removeAllViews();
                        ImageView imageView = new ImageView(viewHolder.mediaViewContainer.getContext());

                        adView.setImageView(imageView);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                        viewHolder.mediaViewContainer.addView(imageView);
                        if (getMainImage() != null) {
                            ImageUtils.loadImage(getMainImage(), imageView);
                        }
                    } else {
                        adView.setImageView(viewHolder.mainImageView);
                    }
                    adView.setNativeAd(loadedAd);
                    if (viewHolder.adViewContainer != null && viewHolder.adViewContainer instanceof ViewGroup) {
                        ViewGroup adContainer = viewHolder.adViewContainer;
                        adContainer.removeAllViews();
                        // The wrapping ad view is made non-clickable and replaces anything already
                        // in the container.
                        adView.setClickable(false);
                        adContainer.addView(adView);
                    }
                } else {
                    NativeAppInstallAdView adView = new NativeAppInstallAdView(appContext);
                    AdmobNativeAd.bindInstallAssets(viewHolder, adView);
                    if (viewHolder.mediaViewContainer != null) {
                        viewHolder.mediaViewContainer.removeAllViews();
                        // App-install ads with video get an SDK MediaView instead of an ImageView,
                        // and no main image is loaded for them.
                        if (((NativeAppInstallAd) loadedAd).getVideoController().hasVideoContent()) {
                            MediaView mediaView = new MediaView(appContext);
                            mediaView.setLayoutParams(
                                    new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                            viewHolder.mediaViewContainer.addView(mediaView);
                            adView.setMediaView(mediaView);
                        } else {
                            ImageView imageView = new ImageView(viewHolder.mediaViewContainer.getContext());
                            adView.setImageView(imageView);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setLayoutParams(
                                    new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                            viewHolder.mediaViewContainer.addView(imageView);
                            if (getMainImage() != null) {
                                ImageUtils.loadImage(getMainImage(), imageView);
                            }
                        }
                    } else {
                        adView.setImageView(viewHolder.mainImageView);
                    }
                    adView.setNativeAd(loadedAd);
                    if (viewHolder.adViewContainer != null && viewHolder.adViewContainer instanceof ViewGroup) {
                        ViewGroup adContainer = viewHolder.adViewContainer;
                        adContainer.removeAllViews();
                        adView.setClickable(false);
                        adContainer.addView(adView);
                    }
                }

                // The tracker is created once per ad, with the mainView of the first bind, and
                // reused on later binds.
                if (impressionTracker == null) {
                    impressionTracker = new ImpressionTracker(viewHolder.mainView);
                }

                // The impression view is the media container for video install ads, otherwise the
                // main image view, or the title view when there is no main image view.
                if (viewHolder.mediaViewContainer != null
                        && loadedAd instanceof NativeAppInstallAd
                        && ((NativeAppInstallAd) loadedAd).getVideoController().hasVideoContent()) {
                    impressionTracker.registerView(viewHolder.mediaViewContainer, this);
                } else {
                    if (viewHolder.mainImageView != null) {
                        impressionTracker.registerView(viewHolder.mainImageView, this);
                    } else {
                        impressionTracker.registerView(viewHolder.titleView, this);
                    }
                }
            } catch (Exception e) {

            }

        }

        /**
         * Like bindView, but when clickableViews is non-empty only holder views whose ids appear
         * in it are registered as ad assets. Example: the list holds only the call-to-action view,
         * so only the call to action is registered; if no listed view matches anything,
         * assetMatched stays false and every asset is bound as in bindView.
         */
        @Override public void bindViewWithClickables(NativeViewHolder viewHolder, List<View> clickableViews) {
            try {
                if (imageLoader != null && viewHolder.mainView != null) {
                    imageLoader.removeView(viewHolder.mainView);
                }
                this.viewHolder = viewHolder;
                // Reset on each bind so a match from an earlier call cannot suppress the fallback.
                assetMatched = false;
                if (loadedAd instanceof NativeContentAd) {
                    NativeContentAdView adView = new NativeContentAdView(appContext);
                    // With an empty or null list every text asset is bound; otherwise each holder
                    // view is bound only if its id is in the list.
                    if (!hasViews(clickableViews)) {
                        AdmobNativeAd.bindContentAssets(viewHolder, adView);
                    } else {
                        if (isAssetInList(viewHolder.titleView, clickableViews)) {
                            adView.setHeadlineView(viewHolder.titleView);
                        }
                        if (isAssetInList(viewHolder.textView, clickableViews)) {
                            adView.setBodyView(viewHolder.textView);
                        }
                        if (isAssetInList(viewHolder.callToActionView, clickableViews)) {
                            adView.setCallToActionView(viewHolder.callToActionView);
                        }
                        if (isAssetInList(viewHolder.iconImageView, clickableViews)) {
                            adView.setLogoView(viewHolder.iconImageView);
                        }
                    }

                    if (viewHolder.mediaViewContainer != null) {
                        viewHolder.mediaViewContainer.removeAllViews();
                        ImageView imageView = new ImageView(viewHolder.mediaViewContainer.getContext());
                        // The media image is registered when the list is empty or a listed view
                        // has the media container's id.
                        if (!hasViews(clickableViews) || isImageInList(viewHolder.mediaViewContainer, clickableViews)) {
                            adView.setImageView(imageView);
                        }
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                        viewHolder.mediaViewContainer.addView(imageView);
                        if (getMainImage() != null) {
                            ImageUtils.loadImage(getMainImage(), imageView);
                        }
                    } else {
                        if (!hasViews(clickableViews) || isAssetInList(viewHolder.mainImageView, clickableViews)) {
                            adView.setImageView(viewHolder.mainImageView);
                        }
                    }
                    if (!assetMatched) {
                        // no listed view matched an asset, so bind all assets
                        AdmobNativeAd.bindContentAssets(viewHolder, adView);
                        // In the fallback the image asset is the ImageView just placed in the
                        // media container, or mainImageView when there is no container.
                        if (viewHolder.mediaViewContainer != null) {
                            if (viewHolder.mediaViewContainer.getChildCount() > 0) {
                                adView.setImageView(viewHolder.mediaViewContainer.getChildAt(0));
                            }
                        } else {
                            adView.setImageView(viewHolder.mainImageView);
                        }
                    }
                    if (viewHolder.adViewContainer != null && viewHolder.adViewContainer instanceof ViewGroup) {
                        ViewGroup adContainer = viewHolder.adViewContainer;
                        adContainer.removeAllViews();
                        adView.setClickable(false);
                        adContainer.addView(adView);
                    }
                    adView.setNativeAd(loadedAd);

                } else {

                    NativeAppInstallAdView adView = new NativeAppInstallAdView(appContext);
                    if (!hasViews(clickableViews)) {
                        AdmobNativeAd.bindInstallAssets(viewHolder, adView);
                    } else {
                        if (isAssetInList(viewHolder.titleView, clickableViews)) {
                            adView.setHeadlineView(viewHolder.titleView);
                        }
                        if (isAssetInList(viewHolder.textView, clickableViews)) {
                            adView.setBodyView(viewHolder.textView);
                        }
                        if (isAssetInList(viewHolder.callToActionView, clickableViews)) {
                            adView.setCallToActionView(viewHolder.callToActionView);
                        }
                        if (isAssetInList(viewHolder.iconImageView, clickableViews)) {
                            adView.setIconView(viewHolder.iconImageView);
                        }
                    }
                    if (viewHolder.mediaViewContainer != null) {
                        viewHolder.mediaViewContainer.removeAllViews();
                        // Video install ads get a MediaView registered whatever the list holds,
                        // since no id check guards setMediaView.
                        if (((NativeAppInstallAd) loadedAd).getVideoController().hasVideoContent()) {
                            MediaView mediaView = new MediaView(appContext);
                            mediaView.setLayoutParams(
                                    new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                            viewHolder.mediaViewContainer.addView(mediaView);
                            adView.setMediaView(mediaView);
                        } else {
                            ImageView imageView = new ImageView(viewHolder.mediaViewContainer.getContext());
                            if (!hasViews(clickableViews) || isImageInList(viewHolder.mediaViewContainer, clickableViews)) {
                                adView.setImageView(imageView);
                            }
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setLayoutParams(
                                    new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                            viewHolder.mediaViewContainer.addView(imageView);
                            if (getMainImage() != null) {
                                ImageUtils.loadImage(getMainImage(), imageView);
                            }
                        }
                    } else {
                        if (!hasViews(clickableViews) || isAssetInList(viewHolder.mainImageView, clickableViews)) {
                            adView.setImageView(viewHolder.mainImageView);
                        }
                    }

                    // Fallback for install ads: with a media container and no video, the ImageView
                    // added above becomes the image asset; otherwise mainImageView is used,
                    // including the video case where a MediaView was added.
                    if (!assetMatched) {
                        AdmobNativeAd.bindInstallAssets(viewHolder, adView);
                        if (viewHolder.mediaViewContainer != null && !((NativeAppInstallAd) loadedAd).getVideoController().hasVideoContent()) {
                            if (viewHolder.mediaViewContainer.getChildCount() > 0) {
                                adView.setImageView(viewHolder.mediaViewContainer.getChildAt(0));
                            }
                        } else {
                            adView.setImageView(viewHolder.mainImageView);
                        }
                    }
                    if (viewHolder.adViewContainer != null && viewHolder.adViewContainer instanceof ViewGroup) {
                        ViewGroup adContainer = viewHolder.adViewContainer;
                        adContainer.removeAllViews();
                        adView.setClickable(false);
                        adContainer.addView(adView);
                    }
                    adView.setNativeAd(loadedAd);
                }

                if (impressionTracker == null) {
                    impressionTracker = new ImpressionTracker(viewHolder.mainView);
                }

                if (viewHolder.mediaViewContainer != null
                        && loadedAd instanceof NativeAppInstallAd
                        && ((NativeAppInstallAd) loadedAd).getVideoController().hasVideoContent()) {
                    impressionTracker.registerView(viewHolder.mediaViewContainer, this);
                } else {
                    if (viewHolder.mainImageView != null) {
                        impressionTracker.registerView(viewHolder.mainImageView, this);
                    } else {
                        impressionTracker.registerView(viewHolder.titleView, this);
                    }
                }
            } catch (Exception e) {

            }

        }

        /**
         * Registers every text and icon asset; content ads take the icon through setLogoView,
         * install ads through setIconView below.
         */
        private static void bindContentAssets(NativeViewHolder viewHolder, NativeContentAdView adView) {
            adView.setHeadlineView(viewHolder.titleView);
            adView.setBodyView(viewHolder.textView);
            adView.setCallToActionView(viewHolder.callToActionView);
            adView.setLogoView(viewHolder.iconImageView);
        }

        private static void bindInstallAssets(NativeViewHolder viewHolder, NativeAppInstallAdView adView) {
            adView.setHeadlineView(viewHolder.titleView);
            adView.setBodyView(viewHolder.textView);
            adView.setCallToActionView(viewHolder.callToActionView);
            adView.setIconView(viewHolder.iconImageView);
        }

        /**
         * True only for a non-null, non-empty list; callers use it to choose between binding
         * everything and matching by id, which also keeps the id checks from running on a null
         * list.
         */
        private static boolean hasViews(List<View> views) {
            boolean hasViews = false;
            if (views != null && views.size() > 0) {
                hasViews = true;
            }
            return hasViews;
        }

        /**
         * Matches by view id alone and skips any ViewGroup in the list, so a container never
         * counts as a text or icon asset; distinct views that share an id, including two without
         * ids, count as a match. Any match sets assetMatched.
         */
        private boolean isAssetInList(View asset, List<View> views) {
            if (asset != null) {
                for (View view : views) {
                    boolean isGroup = view instanceof ViewGroup;
                    if (!isGroup && asset.getId() == view.getId()) {
                        if (!assetMatched) {
                            assetMatched = true;
                        }
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Like isAssetInList but accepts ViewGroups, because the media container it checks is
         * itself a ViewGroup.
         */
        private boolean isImageInList(View image, List<View> views) {
            if (image != null) {
                for (View view : views) {
                    if (image.getId() == view.getId()) {
                        if (!assetMatched) {
                            assetMatched = true;
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Records the click on the ad and logs it with an empty third argument; onAdShown does the
         * same for impressions.
         */
        @Override public void onAdClicked(View container) {
            recordClick();
            StatsReporter.logClick(appContext, requestParams, "", AdPlatform.ADMOB_NATIVE.key);
        }

        @Override public void onAdShown() {
            recordImpression();
            StatsReporter.logImpression(appContext, requestParams, "", AdPlatform.ADMOB_NATIVE.key);
        }

        /**
         * what is 0 for a failed load and 1 for a loaded ad in this file's calls. After a timeout
         * the log names NETWORK_TIMEOUT and carries the real result's code as detail, so a late
         * result is still recorded; otherwise the given code is logged with no detail.
         */
        private void reportError(int what, ErrorCode errorCode) {
            if (timedOut) {
                StatsReporter.logLoadResult(appContext, requestParams,
                        AdPlatform.ADMOB_NATIVE.key, what, ErrorCode.NETWORK_TIMEOUT, errorCode.code);
            } else {
                StatsReporter.logLoadResult(appContext, requestParams,
                        AdPlatform.ADMOB_NATIVE.key, what, errorCode, null);
            }
        }

    }

}
