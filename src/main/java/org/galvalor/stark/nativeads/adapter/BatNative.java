/*
 * Adapts a third-party native ad SDK to the app's native ad framework. loadAd initializes the SDK
 * once per process from a manifest key, picks a single-ad or batch loader by the requested ad
 * count, and starts it. Each loader arms a timeout on a Handler, asks the SDK for ads, and turns
 * the SDK's callback into wrapped BatNativeAd objects or a mapped ErrorCode. Each loader delivers
 * at most one result to the listener and logs request and load outcomes to stats. The single-ad
 * loader can also download the icon and main image before delivering. BatNativeAd copies the ad's
 * text and image URLs and, on binding, registers its view with the SDK and an impression tracker.
 */
package org.galvalor.stark.nativeads.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mnt.Ad;
import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntAdListener;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.MntLib;
import com.mnt.MntNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.BaseNativeAdapter;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.ImageInfo;
import org.galvalor.stark.nativeads.ImageLoadTask;
import org.galvalor.stark.nativeads.ImageUtils;
import org.galvalor.stark.nativeads.NativeViewHolder;
import org.galvalor.stark.nativeads.RequestParams;
import org.galvalor.stark.nativeads.tracking.ImpressionTracker;
import org.galvalor.stark.stats.StatsReporter;

/**
 * Adapter entry point; keeps the active loader and the application context used for SDK setup.
 */
public class BatNative extends BaseNativeAdapter {
    /**
     * The loader started by the latest loadAd call; each call replaces it.
     */
    private Loader mLoader;

    private Context mContext;
    /**
     * Shared by all instances and set true only after a successful SDK init, so a failed or
     * keyless init is tried again on the next loadAd.
     */
    private static boolean sInitialized = false;

    /**
     * Expects localExtras to hold a RequestParams under "request_paramters" and, alongside it, a
     * Float "network_weight" and a Long "key_native_expire_time", which are unboxed by cast.
     * Nothing is loaded when the params are absent or null, or when they carry an empty ad unit
     * id. An adCount above 1 selects the batch loader, so adCount 3 asks for three ads, while 1 or
     * 0 asks for exactly one. The adapter itself is returned either way.
     */
    @Override
    protected BaseNativeAdapter loadAd(Context context, AdLoadListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mContext = context.getApplicationContext();
        // The load below goes ahead even if this init attempt fails.
        if (!sInitialized) {
            initialize(mContext);
        }
        if (localExtras.containsKey("request_paramters")) {
            RequestParams params = (RequestParams) localExtras.get("request_paramters");
            if (params != null && !TextUtils.isEmpty(params.adUnitId)) {
                float weight = (float) localExtras.get("network_weight");
                long expireTime = (long) localExtras.get("key_native_expire_time");
                if (params.adCount > 1) {
                    // Receives the caller's context, but the batch loader converts it to the
                    // application context itself.
                    mLoader = new MultiAdLoader(context, params, weight, expireTime, listener);
                } else {
                    mLoader = new SingleAdLoader(mContext, params, weight, expireTime, listener);
                }
                mLoader.load();
            }
        }
        return this;
    }

    // Reads the app key from the manifest meta-data and initializes the SDK with it
    private static void initialize(Context context) {
        // Any failure, including a lookup error, leaves sInitialized false so a later loadAd
        // retries.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // Throws if the manifest has no meta-data bundle; the catch below turns that into the
            // uninitialized state.
            String appKey = bundle.getString("com.mnt.bat_app_key");
            if (!TextUtils.isEmpty(appKey)) {
                Context appContext = context.getApplicationContext();
                MntLib.init(appContext, appKey);
                sInitialized = true;
            } else {
                sInitialized = false;
            }
        } catch (Exception e) {
            sInitialized = false;
        }
    }

    /**
     * Class.forName throws rather than returning null, so a found class yields true and a missing
     * one lands in the catch and yields false.
     */
    @Override
    protected boolean isSdkAvailable() {
        try {
            Class clazz = Class.forName("com.mnt.MntNative");
            return clazz != null;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Common start hook, so loadAd can start either loader the same way.
     */
    interface Loader {
        void load();
    }

    /**
     * Requests one ad, optionally preloads its images, and delivers a one-element list. It serves
     * as its own SDK callback. mListener is cleared after the first delivery, so the timeout, the
     * SDK result and the image result cannot each notify it.
     */
    static final class SingleAdLoader implements IAdListener, Loader {
        private MntNative mNativeAd;
        private Ad mAd;

        private RequestParams mParams;
        private Context mContext;
        /**
         * Created on the constructing thread, so that thread needs a Looper, and the timeout task
         * runs there.
         */
        private Handler mHandler = new Handler();
        /**
         * The constructor always replaces this default with params.timeout.
         */
        private long mTimeoutMs = 15000;

        private boolean mLoadIcon;
        private boolean mLoadImage;
        AdLoadListener mListener;
        private float mWeight;
        private boolean mReported;
        private long mExpireTime;
        /**
         * Set by the timeout task; later load results are still logged, but tagged as a timeout.
         */
        boolean mTimedOut;

        public SingleAdLoader(Context context, RequestParams params, float weight, long expireTime, AdLoadListener listener) {
            mContext = context;
            mParams = params;
            mWeight = weight;
            mLoadIcon = mParams.prepareIcon;
            mLoadImage = mParams.prepareBanner;
            mTimeoutMs = mParams.timeout;
            mListener = listener;
            mExpireTime = expireTime;
        }

        @Override
        public final void load() {
            StatsReporter.logRequest(mContext, mParams, AdPlatform.BAT_NATIVE.key);
            MntBuild.Builder builder = new MntBuild.Builder(mContext, mParams.adUnitId, MntAdType.NATIVE.getType(), this);
            // BatNativeAd reads the main image URL back from the same creatives key.
            builder.setAdsNum(1).setCreatives("1200x627");

            // Fails the request if the SDK does not answer in time
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    mTimedOut = true;
                    if (null != mListener) {
                        mListener.onAdFailed(ErrorCode.NETWORK_TIMEOUT);
                        mListener = null;
                    }
                }
            }, mTimeoutMs);

            // Issued only after the timer is armed, so even an immediate SDK answer can cancel it.
            MntLib.load(builder.build());
        }

        @Override
        public void onAdLoadFinish(Object data) {
            // Cancels the timeout; if it already fired, mListener is null and this result reaches
            // only stats.
            mHandler.removeCallbacksAndMessages(null);
            if (data instanceof MntNative) {
                mNativeAd = (MntNative) data;
                // Only the first ad is used, even if the SDK returns more.
                if (mNativeAd.getAds().size() > 0) {
                    mAd = mNativeAd.getAds().get(0);
                    final BatNativeAd ad = new BatNativeAd(mContext, mAd, mNativeAd, mParams);
                    final ArrayList<BaseNativeAd> ads = new ArrayList<>();
                    ad.setWeight(mWeight);
                    if (mExpireTime > 0) {
                        ad.setExpireTime(mExpireTime);
                    }
                    ads.add(ad);
                    // Load success is logged before any image download, so a later image failure
                    // still counts as a loaded ad in stats.
                    reportLoadResult(1, ErrorCode.RESULT_0K);
                    // Pass-through requests, or ones asking for neither image, deliver the ad at
                    // once, with image infos holding URLs only.
                    if (!mParams.isPassThrough() && (mLoadIcon || mLoadImage)) {
                        final String iconUrl, imageUrl;
                        if (ad.getIconImage() == null) {
                            iconUrl = null;
                        } else {
                            iconUrl = ad.getIconImage().getUrl();
                        }

                        if (ad.getMainImage() == null) {
                            imageUrl = null;
                        } else {
                            imageUrl = ad.getMainImage().getUrl();
                        }

                        // Main image first, then icon; both flags on with distinct URLs gives
                        // [imageUrl, iconUrl], and an empty URL is skipped.
                        final List<String> urls = new ArrayList<>();
                        if (mLoadImage && !TextUtils.isEmpty(imageUrl)) {
                            urls.add(imageUrl);
                        }
                        if (mLoadIcon && !TextUtils.isEmpty(iconUrl)) {
                            urls.add(iconUrl);
                        }
                        if (!urls.isEmpty()) {
                            ImageUtils.downloadImages(mContext, urls, new ImageLoadTask.Listener() {
                                @Override
                                public void onImagesLoaded(ArrayList<ImageInfo> images) {
                                    mHandler.removeCallbacksAndMessages(null);
                                    // A null or empty result counts as a download failure and
                                    // fails the whole ad, rather than delivering it without
                                    // images.
                                    if (images == null || images.isEmpty()) {
                                        onImagesFailed(ErrorCode.IMAGE_DOWNLOAD_FAILURE);
                                    } else {
                                        int size = images.size();
                                        for (int i = 0; i < size; i++) {
                                            ImageInfo info = images.get(i);
                                            if (info == null) {
                                                continue;
                                            }
                                            // Results are matched back by URL; if the icon and
                                            // main image share a URL, the else-if fills only the
                                            // main image.
                                            if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(info.getUrl())) {
                                                ad.setMainImage(info);
                                            } else if (!TextUtils.isEmpty(iconUrl) && iconUrl.equals(info.getUrl())) {
                                                ad.setIconImage(info);
                                            }
                                        }

                                        if (null != mListener) {
                                            mListener.onAdLoaded(ads);
                                            mListener = null;
                                        }
                                        if (!mReported) {
                                            StatsReporter.logImageResult(mContext, mParams, "", AdPlatform.BAT_NATIVE.key, ErrorCode.RESULT_0K);
                                        }
                                    }
                                }

                                @Override
                                public void onImagesFailed(ErrorCode errorCode) {
                                    mHandler.removeCallbacksAndMessages(null);
                                    if (null != mListener) {
                                        mListener.onAdFailed(errorCode);
                                        mListener = null;
                                    }
                                    if (!mReported) {
                                        StatsReporter.logImageResult(mContext, mParams, "", AdPlatform.BAT_NATIVE.key, errorCode);
                                    }
                                }
                            });
                        } else {
                            // No URL to download, so the ad is delivered with its URL-only image
                            // infos.
                            mHandler.removeCallbacksAndMessages(null);
                            if (null != mListener) {
                                mListener.onAdLoaded(ads);
                                mListener = null;
                            }
                            if (!mReported) {
                                StatsReporter.logImageResult(mContext, mParams, "", AdPlatform.BAT_NATIVE.key, ErrorCode.RESULT_0K);
                            }
                        }
                    } else {
                        mHandler.removeCallbacksAndMessages(null);
                        if (null != mListener) {
                            mListener.onAdLoaded(ads);
                            mListener = null;
                        }
                    }
                } else {
                    // A native object with no ads is treated as no fill.
                    onAdError(AdError.NO_OFFERS);
                }
            } else {
                // Any other payload type also maps to no fill.
                onAdError(AdError.NO_OFFERS);
            }
        }

        @Override
        public void onAdShowed() {

        }

        /**
         * Maps the SDK error to the framework's ErrorCode, logs a zero-count load result and fails
         * the listener if it is still set. For example, NO_OFFERS becomes NETWORK_NO_FILL,
         * ADDISPLAYSTYLE_REQUIRED and ALL_ADS_COMSUMED both become DUPLICATE_AD, and unlisted
         * values become UNSPECIFIED. onAdLoadFinish also calls it directly for empty or unexpected
         * payloads.
         */
        @Override
        public void onAdError(AdError error) {
            ErrorCode errorCode;
            switch (error) {
                case NO_NETWORK:
                    errorCode = ErrorCode.CONNECTION_ERROR;
                    break;
                case NO_OFFERS:
                    errorCode = ErrorCode.NETWORK_NO_FILL;
                    break;
                case NO_MATERIAL:
                    errorCode = ErrorCode.IMAGE_URL_EMPTY;
                    break;
                case NO_APPKEY:
                    errorCode = ErrorCode.NO_APPKEY;
                    break;
                case SERVER_ERROR:
                    errorCode = ErrorCode.SERVER_ERROR;
                    break;
                case ADDISPLAYSTYLE_REQUIRED:
                case ALL_ADS_COMSUMED:
                    errorCode = ErrorCode.DUPLICATE_AD;
                    break;
                default:
                    errorCode = ErrorCode.UNSPECIFIED;
                    break;
            }
            reportLoadResult(0, errorCode);
            if (null != mListener) {
                mListener.onAdFailed(errorCode);
                mListener = null;
            }
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdClicked() {

        }

        /**
         * code is the number of ads loaded, 0 on error. After a timeout the result is logged as
         * NETWORK_TIMEOUT, with the real code as an extra; one ad arriving late logs count 1,
         * NETWORK_TIMEOUT and RESULT_0K's code.
         */
        private void reportLoadResult(final int code, final ErrorCode errorCode) {
            if (mTimedOut) {
                StatsReporter.logLoadResult(mContext, mParams, AdPlatform.BAT_NATIVE.key, code, ErrorCode.NETWORK_TIMEOUT, errorCode.code);
            } else {
                StatsReporter.logLoadResult(mContext, mParams, AdPlatform.BAT_NATIVE.key, code, errorCode, null);
            }
        }
    }

    /**
     * Batch counterpart: asks for params.adCount ads, wraps every returned ad and delivers them
     * all without image preloading. Timeout handling, error mapping and stats follow the single
     * loader.
     */
    static final class MultiAdLoader implements IAdListener, Loader {
        private String mPlacementId;
        private int mAdsNum;
        private MntNative mNativeAd;
        private Ad mAd;

        private Context mContext;
        private AdLoadListener mListener;
        private float mWeight;
        private RequestParams mParams;
        private long mExpireTime;
        private long mTimeoutMs = 15000;
        private Handler mHandler = new Handler();
        boolean mTimedOut;

        public MultiAdLoader(Context context, RequestParams params, float weight, long expireTime, AdLoadListener listener) {
            // Keeps the application context, which is also what every ad it builds receives.
            mContext = context.getApplicationContext();
            mParams = params;
            mPlacementId = mParams.adUnitId;
            mAdsNum = mParams.adCount;
            mTimeoutMs = mParams.timeout;
            mListener = listener;
            mWeight = weight;
            mExpireTime = expireTime;
        }

        @Override
        public final void load() {
            StatsReporter.logRequest(mContext, mParams, AdPlatform.BAT_NATIVE.key);
            MntBuild.Builder builder = new MntBuild.Builder(mContext, mPlacementId, MntAdType.NATIVE.getType(), this);
            // onAdLoadFinish delivers however many ads arrive, which need not equal mAdsNum.
            builder.setAdsNum(mAdsNum).setCreatives("1200x627");

            // Fails the request if the SDK does not answer in time
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    mTimedOut = true;
                    if (null != mListener) {
                        mListener.onAdFailed(ErrorCode.NETWORK_TIMEOUT);
                        mListener = null;
                    }
                }
            }, mTimeoutMs);

            // Issued after the timer is armed, as in the single loader.
            MntLib.load(builder.build());
        }

        @Override
        public void onAdLoadFinish(Object o) {
            // Cancels the timeout; a late answer after it fired reaches only stats, because
            // mListener is already null.
            mHandler.removeCallbacksAndMessages(null);
            if (o instanceof MntNative) {
                mNativeAd = (MntNative) o;

                int size = mNativeAd.getAds().size();
                if (size > 0) {
                    ArrayList<BaseNativeAd> ads = new ArrayList<>();
                    // Every wrapped ad shares mNativeAd, the one native object the SDK returned.
                    for (int i = 0; i < size; i++) {
                        mAd = mNativeAd.getAds().get(i);
                        BatNativeAd ad = new BatNativeAd(mContext, mAd, mNativeAd, mParams);
                        ad.setWeight(mWeight);
                        if (mExpireTime > 0) {
                            ad.setExpireTime(mExpireTime);
                        }
                        ads.add(ad);
                    }
                    // Logs the actual count, so three returned ads give a load result of 3.
                    reportLoadResult(ads.size(), ErrorCode.RESULT_0K);
                    if (null != mListener) {
                        mListener.onAdLoaded(ads);
                        mListener = null;
                    }
                } else {
                    onAdError(AdError.NO_OFFERS);
                }
            } else {
                onAdError(AdError.NO_OFFERS);
            }
        }

        @Override
        public void onAdShowed() {

        }

        /**
         * Same mapping as SingleAdLoader.onAdError; keeping the two in step keeps stats consistent
         * between single and batch loads.
         */
        @Override
        public void onAdError(AdError error) {
            ErrorCode errorCode;
            switch (error) {
                case NO_NETWORK:
                    errorCode = ErrorCode.CONNECTION_ERROR;
                    break;
                case NO_OFFERS:
                    errorCode = ErrorCode.NETWORK_NO_FILL;
                    break;
                case NO_MATERIAL:
                    errorCode = ErrorCode.IMAGE_URL_EMPTY;
                    break;
                case NO_APPKEY:
                    errorCode = ErrorCode.NO_APPKEY;
                    break;
                case SERVER_ERROR:
                    errorCode = ErrorCode.SERVER_ERROR;
                    break;
                case ADDISPLAYSTYLE_REQUIRED:
                case ALL_ADS_COMSUMED:
                    errorCode = ErrorCode.DUPLICATE_AD;
                    break;
                default:
                    errorCode = ErrorCode.UNSPECIFIED;
                    break;
            }
            reportLoadResult(0, errorCode);
            if (null != mListener) {
                mListener.onAdFailed(errorCode);
                mListener = null;
            }
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdClicked() {

        }

        /**
         * Same timeout tagging as the single loader, with code being the delivered ad count.
         */
        private void reportLoadResult(final int code, final ErrorCode errorCode) {
            if (mTimedOut) {
                StatsReporter.logLoadResult(mContext, mParams, AdPlatform.BAT_NATIVE.key, code, ErrorCode.NETWORK_TIMEOUT, errorCode.code);
            } else {
                StatsReporter.logLoadResult(mContext, mParams, AdPlatform.BAT_NATIVE.key, code, errorCode, null);
            }
        }
    }

    /**
     * Wraps one SDK ad for the framework. It copies the ad's text and image URLs at construction
     * and ties the SDK's click and show callbacks to the base class's recordClick and
     * recordImpression.
     */
    static final class BatNativeAd extends BaseNativeAd {
        private Context mContext;
        private Ad mAd;
        private MntNative mNativeAd;
        private MntAdListener mAdListener;
        private ImpressionTracker mImpressionTracker;
        private RequestParams mParams;

        public BatNativeAd(Context context, Ad ad, MntNative nativeAd, RequestParams params) {
            mContext = context;
            mAd = ad;
            mNativeAd = nativeAd;
            mParams = params;

            setRequestParams(mParams);
            setAdPlatform(AdPlatform.BAT_NATIVE);
            setTitle(ad.getName());
            setText(ad.getDescription());
            setCallToAction(ad.getAdCallToAction());
            // Stamps the creation time and a default lifetime of 60 * 60 * 1000 = 3,600,000 ms;
            // the loaders overwrite it only when their expire time is above zero.
            setTimestamp(System.currentTimeMillis());
            setExpireTime(60 * 60 * 1000L);

            String iconUrl = ad.getIcon();
            // Takes the first URL listed under the creatives key the loaders request; the ad must
            // carry a non-empty list there, or this cast and get throw.
            String imageUrl = (String) ((List) ad.getCreatives().get("1200x627")).get(0);

            ImageInfo iconInfo = new ImageInfo(iconUrl);
            ImageInfo imageInfo = new ImageInfo(imageUrl);

            // The single loader replaces these URL-only infos with downloaded ones when it
            // preloads images.
            setIconImage(iconInfo);
            setMainImage(imageInfo);

            final BatNativeAd adapter = this;
            // A batch's ads share one native object, so the listener is handed to it when this
            // ad's view is registered.
            mAdListener = new MntAdListener() {
                // The load callbacks stay empty here, because loading is reported through the
                // loader's IAdListener.
                @Override
                public void onAdSuccess(List<Ad> ads) {

                }

                @Override
                public void onAdFail() {
                }

                @Override
                public void onAdError(AdError error) {
                }

                @Override
                public void onAdClick() {
                    adapter.recordClick();
                }

                @Override
                public void onAdShow() {
                    adapter.recordImpression();
                }
            };

            setNetworkAd(ad);
        }

        /**
         * Stops impression tracking for the detached view; the tracker object is kept and reused
         * on the next bind.
         */
        @Override
        public void onViewDetached(View view) {
            super.onViewDetached(view);

            if (mImpressionTracker != null) {
                mImpressionTracker.clear();
            }
        }

        /**
         * Registers the main view with the SDK and fills the media container with a center-cropped
         * ImageView showing the main image. It then registers one view with the impression
         * tracker: the media container if present, else the primary view, else the secondary view.
         */
        @Override
        public void bindView(NativeViewHolder holder) {
            super.bindView(holder);

            if (mAd != null && mNativeAd != null) {
                if (holder.callToActionView != null) {
                    // Made non-clickable so taps on it are not consumed by the button itself.
                    holder.callToActionView.setClickable(false);
                }
                // Set on every bind, so the shared native object reports clicks and shows to the
                // most recently bound ad.
                mNativeAd.setAdListener(mAdListener);
                mNativeAd.registerView(holder.mainView, mAd);
            }

            // Built once from the first bound holder's main view and reused on later binds.
            if (mImpressionTracker == null) {
                mImpressionTracker = new ImpressionTracker(holder.mainView);
            }

            if (holder.mediaViewContainer != null) {
                // Clears earlier content, so rebinding a recycled container does not stack image
                // views.
                holder.mediaViewContainer.removeAllViews();
                ImageView imageView = new ImageView(holder.mediaViewContainer.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(lp);
                holder.mediaViewContainer.addView(imageView);
                if (getMainImage() != null) {
                    ImageUtils.loadImage(getMainImage(), imageView);
                }
            }

            if (holder.mediaViewContainer != null) {
                mImpressionTracker.registerView(holder.mediaViewContainer, this);
            } else if (holder.primaryView != null) {
                mImpressionTracker.registerView(holder.primaryView, this);
            } else if (holder.secondaryView != null) {
                mImpressionTracker.registerView(holder.secondaryView, this);
            }
        }

        /**
         * Lets the base class handle the clickables, then runs the same binding as bindView.
         */
        @Override
        public void bindViewWithClickables(NativeViewHolder holder, List<View> clickableViews) {
            super.bindViewWithClickables(holder, clickableViews);
            bindView(holder);
        }

        /**
         * Framework click hook: records an impression along with the click, then logs the click to
         * stats under this platform's key.
         */
        @Override
        public void onAdClicked(View view) {
            recordImpression();
            StatsReporter.logClick(mContext, mParams, "", AdPlatform.BAT_NATIVE.key);
        }

        /**
         * Framework impression hook; it only logs stats, while the SDK's onAdShow path is what
         * calls recordImpression.
         */
        @Override
        public void onAdShown() {
            StatsReporter.logImpression(mContext, mParams, "", AdPlatform.BAT_NATIVE.key);
        }

    }
}
