/*
 * Loads native ads from a recommendation data source and wraps each recommended item as a native
 * ad. loadAd checks the local extras, then reads cached recommendation data (or loads fresh data)
 * on a background executor. On the UI thread it shuffles the items, picks ads by category tag and
 * count, and answers the listener; for single-ad requests it may first download images. A Handler
 * timeout races this work. Every result path cancels the timeout and nulls the listener after
 * calling it, so a pending request gets one answer. The nested ad type copies item fields into the
 * base ad, wires impression and click tracking to bound views, and logs shows and clicks.
 */
package org.galvalor.stark.nativeads.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.dions.zurich.AdvertisingItem;
import org.dions.zurich.RecommendData;
import org.dions.zurich.RecommendManager;
import org.dions.zurich.utils.JsonUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvalor.stark.stats.StatsReporter;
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

/**
 * Each loadAd call stores its inputs in instance fields that the background callable, the
 * UI-thread continuation, the timeout runnable and buildAd read later, so one instance serves one
 * request at a time.
 */
public class UnionRecommendNative extends BaseNativeAdapter {

    /**
     * Wraps one AdvertisingItem as a base native ad; loadAd creates it only through buildAd, which
     * adds the request-level extras after construction.
     */
    public static final class UnionNativeAd extends BaseNativeAd {

        private Context context;
        private ImpressionTracker impressionTracker;
        /**
         * Created per ad in the constructor and used only to register and unregister views for
         * click tracking; onAdClicked is the callback reached through it.
         */
        private ImageLoader clickHandler;
        private RequestParams requestParams;

        /**
         * Copies title, text, image URLs and the item's raw fields into the base ad; the images
         * hold only URLs until loadAd swaps in downloaded ImageInfo for single-ad requests.
         */
        UnionNativeAd(Context context, AdvertisingItem item, final RequestParams requestParams) {
            this.context = context;
            this.clickHandler = new ImageLoader(context);
            this.requestParams = requestParams;
            setRequestParams(requestParams);
            setAdPlatform(AdPlatform.UNION_RECOMMEND_NATIVE);
            setTitle(item.label);
            setText(item.description);
            String extras = item.extra;
            // The extra field is optional JSON: when it is empty nothing is parsed, and malformed
            // JSON only leaves the extra text unset instead of failing the ad.
            try {
                if (!TextUtils.isEmpty(extras)) {
                    JSONObject jsonObject = new JSONObject(extras);
                    setExtraText(JsonUtils.optString(jsonObject, "1", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setMainImage(new ImageInfo(item.bannerUrl));
            setIconImage(new ImageInfo(item.iconUrl));
            addExtra("union_package_name", item.packageName);
            // The action is stored as its decimal string, e.g. 2 becomes "2", alongside the other
            // string extras.
            addExtra("union_action_type", String.valueOf(item.action));
            addExtra("union_download_url", item.downloadUrl);
            addExtra("union_impression_url", item.impressionUrl);
            addExtra("union_adid", item.adId);
            addExtra("union_click_url", item.clickUrl);
        }

        @Override
        public final void onViewDetached(View view) {
            super.onViewDetached(view);

            if (impressionTracker != null) {
                impressionTracker.clear();
            }
            if (clickHandler != null) {
                clickHandler.removeView(view);
            }
        }

        @Override
        public final void onDestroy() {
            if (impressionTracker != null) {
                impressionTracker.destroy();
            }
        }

        @Override
        public final void bindView(NativeViewHolder viewHolder) {
            bindViews(viewHolder);
            if (clickHandler != null && viewHolder.mainView != null) {
                clickHandler.removeView(viewHolder.mainView);
                clickHandler.trackView(viewHolder.mainView, this);
            }
        }

        @Override
        public final void bindViewWithClickables(NativeViewHolder viewHolder, List<View> clickable) {
            bindViews(viewHolder);
            if (clickHandler != null && viewHolder.mainView != null) {
                clickHandler.removeView(viewHolder.mainView);
                if (clickable != null && clickable.size() > 0) {
                    clickHandler.trackViews(clickable, this);
                } else {
                    clickHandler.trackView(viewHolder.mainView, this);
                }
            }
        }

        /**
         * The tracker is created once per ad from the first holder's main view and reused on
         * rebinds. Registration covers the media container when present, plus the primary view, or
         * the secondary view only when there is no primary view.
         */
        private void bindViews(NativeViewHolder viewHolder) {
            if (impressionTracker == null) {
                impressionTracker = new ImpressionTracker(viewHolder.mainView);
            }
            if (impressionTracker != null) {
                if (viewHolder.mediaViewContainer != null) {
                    impressionTracker.registerView(viewHolder.mediaViewContainer, this);
                }

                if (viewHolder.primaryView != null) {
                    impressionTracker.registerView(viewHolder.primaryView, this);
                } else if (viewHolder.secondaryView != null) {
                    impressionTracker.registerView(viewHolder.secondaryView, this);
                }
            }

            // The media container gets a fresh ImageView showing the main image.
            if (viewHolder.mediaViewContainer != null) {
                // Clearing first keeps repeated binds from stacking ImageViews in the container.
                viewHolder.mediaViewContainer.removeAllViews();
                ImageView imageView = new ImageView(viewHolder.mediaViewContainer.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.mediaViewContainer.addView(imageView);
                ImageInfo imageInfo = getMainImage();
                if (imageInfo != null) {
                    ImageUtils.loadImage(imageInfo, imageView);
                }
            }
        }

        @Override
        public final void onAdClicked(View view) {
            // recordClick updates base-ad state before the click is logged with the placement id
            // and platform key.
            recordClick();
            StatsReporter.logClick(context, requestParams, getPlacementId(), getAdPlatform().key);
        }

        @Override
        public final void onAdShown() {
            // The super call comes first, so base-class show handling runs before the show is
            // logged.
            super.onAdShown();
            StatsReporter.logShow(context, requestParams, getPlacementId(), getAdPlatform().key);
        }

        @Override
        public final void onAdImpressed(View view) {
            // Impressions are recorded only through the base class; unlike shows and clicks they
            // are not sent to StatsReporter.
            recordImpression();
        }
    }

    /**
     * entryId, subtype and position come from local extras and together select the recommendation
     * data; they also form the ad unit id "entry-subtype-position".
     */
    int entryId;
    int subtype;
    int position;
    /**
     * categoryId selects a tag filter in loadAd; forceMatchCategory stops untagged items from
     * filling the slots the tag pass leaves open.
     */
    int categoryId;
    boolean forceMatchCategory;
    RequestParams requestParams;
    int adCount;
    boolean showIcon;
    boolean showBanner;
    Context context;
    private float networkWeight;
    /**
     * Set when a request starts. Every result path calls it once and then sets it to null, so any
     * later result for the same request is dropped.
     */
    AdLoadListener listener;
    /**
     * Timeout in milliseconds, 15000 being fifteen seconds, before NETWORK_TIMEOUT is sent.
     */
    private long timeoutMillis = 15000;

    @Override
    protected boolean isSdkAvailable() {
        try {
            Class clazz = Class.forName("org.dions.zurich.AdvertisingItem");
            Class task = Class.forName("bolts.Task");
            if (clazz != null && task != null) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * The no-arg constructor binds it to the looper of the thread that creates the adapter. It
     * carries only the timeout runnable, and each result path removes that runnable before
     * answering.
     */
    Handler handler = new Handler();
    /**
     * Set by the timeout runnable and read by reportResult, so a result arriving after the timeout
     * is still logged, tagged as a timeout with its own code as detail.
     */
    boolean timedOut;

    @Override
    protected BaseNativeAdapter loadAd(Context context, AdLoadListener loadListener, Map localExtras, Map serverExtras) {
        this.context = context;
        if (localExtras.containsKey("request_paramters")
                && localExtras.get("union_entry_id") != null
                && localExtras.get("union_subtype") != null
                && localExtras.get("union_position") != null) {
            requestParams = (RequestParams) localExtras.get("request_paramters");
            showBanner = requestParams.prepareBanner;
            showIcon = requestParams.prepareIcon;
            adCount = requestParams.adCount;
            entryId = (int) localExtras.get("union_entry_id");
            subtype = (int) localExtras.get("union_subtype");
            position = (int) localExtras.get("union_position");
            networkWeight = (float) localExtras.get("network_weight");
            categoryId = (int) localExtras.get("union_recommend_category_id");
            forceMatchCategory = (Boolean) localExtras.get("union_recommend_force_match_category");
            // For entryId 3, subtype 1 and position 2 the ad unit id becomes "3-1-2"; this writes
            // into the RequestParams object passed in by the caller.
            requestParams.adUnitId = entryId + "-" + subtype + "-" + position;
            this.listener = loadListener;
            // Reset per request so an earlier timeout does not mark this load's result as timed
            // out.
            timedOut = false;
            StatsReporter.logRequest(this.context, requestParams, AdPlatform.FAMILY_APP_RECOMMEND.key);
            final UnionRecommendNative unionRecommendNative = this;
            // The first stage runs on a background executor because it may wait on a data load;
            // the second runs on the UI thread, where listener callbacks are delivered.
            Task.call(new Callable<RecommendData>() {
                @Override
                public RecommendData call() throws Exception {
                    RecommendData recommendData = null;
                    try {
                        RecommendManager recommendManager = RecommendManager.getInstance(unionRecommendNative.context);
                        recommendData = recommendManager.getData(entryId, subtype, position);
                        // Cached data is reused only if it has items and is not expired; otherwise
                        // the load is awaited with get() and the data read again. Exceptions are
                        // swallowed, so the stage returns whatever it last read, which may be null
                        // or the expired data.
                        if (recommendData == null || recommendData.items == null || recommendData.items.isEmpty() || recommendData.isExpired()) {
                            recommendManager.loadData(unionRecommendNative.entryId, unionRecommendNative.subtype, unionRecommendNative.position).get();
                            recommendData = recommendManager.getData(unionRecommendNative.entryId, unionRecommendNative.subtype, unionRecommendNative.position);
                        }
                    } catch (Exception ex) {
                    }
                    return recommendData;
                }
            }, Task.BACKGROUND_EXECUTOR)
                    .continueWith(new Continuation<RecommendData, Object>() {
                        @Override
                        public Object then(Task<RecommendData> task) throws Exception {
                            // A null listener means the timeout already answered, so the
                            // continuation stops without logging a load result.
                            if (task == null || listener == null) {
                                return true;
                            }
                            RecommendData recommendData = task.getResult();
                            // A null or empty result is reported as no fill, both to the listener
                            // and to the load-result stats.
                            if (recommendData == null || recommendData.items == null || recommendData.items.isEmpty()) {
                                //No fill error
                                handler.removeCallbacksAndMessages(null);
                                if (listener != null) {
                                    listener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
                                    listener = null;
                                }
                                reportResult(0, ErrorCode.NETWORK_NO_FILL);
                                return true;
                            }
                            ArrayList<BaseNativeAd> ads = new ArrayList<>();
                            List<AdvertisingItem> rawData = recommendData.items;
                            final int rawSize = rawData.size();
                            // rawData and recommendData.items are the same list, so the shuffle
                            // randomises the order that both selection passes walk.
                            Collections.shuffle(recommendData.items);
                            String filterCategoryKey = null;
                            // Category ids map to tag keys, e.g. categoryId 1 looks for items
                            // tagged "game"; any id not listed leaves the key null and skips the
                            // tag pass.
                            switch (categoryId) {
                                case 6:
                                    filterCategoryKey = "news";
                                    break;
                                case 1:
                                    filterCategoryKey = "game";
                                    break;
                                case 9:
                                    filterCategoryKey = "media";
                                    break;
                                case 2:
                                    filterCategoryKey = "social";
                                    break;
                                case 3:
                                    filterCategoryKey = "entertain";
                                    break;
                                case 7:
                                    filterCategoryKey = "tools";
                                    break;
                                case 8:
                                    filterCategoryKey = "life";
                                    break;
                                case 4:
                                    filterCategoryKey = "shopping";
                                    break;
                                case 5:
                                    filterCategoryKey = "photo";
                                    break;
                            }
                            if (!TextUtils.isEmpty(filterCategoryKey)) {
                                // Take the items tagged with the requested category first.
                                for (int i = 0; ads.size() < adCount && i < rawData.size(); i++) {
                                    AdvertisingItem item = rawData.get(i);
                                    if (item.tags != null && item.tags.contains(filterCategoryKey)) {
                                        // Removing the taken item keeps the fill pass below from
                                        // adding it again; i-- re-examines the index that the next
                                        // item shifted into.
                                        ads.add(buildAd(recommendData, rawData.remove(i)));
                                        i--;
                                    }
                                }
                            }

                            final int remainingCount = adCount - ads.size();

                            // Example: adCount 3 with two "game"-tagged items among five gives 2
                            // ads from the tag pass and remainingCount 1; this pass then adds the
                            // first untagged item unless forceMatchCategory is set, which leaves 2
                            // ads.
                            if (!forceMatchCategory && remainingCount > 0 && rawData.size() > 0) {
                                for (int i = 0; ads.size() < adCount && i < rawData.size(); i++) {
                                    ads.add(buildAd(recommendData, rawData.get(i)));
                                }
                            }

                            // Reached when a forced category matched nothing, or when adCount is
                            // zero or less, since neither pass adds anything then.
                            if (ads.size() == 0) {
                                //No fill error
                                handler.removeCallbacksAndMessages(null);
                                if (listener != null) {
                                    listener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
                                    listener = null;
                                }
                                reportResult(0, ErrorCode.NETWORK_NO_FILL);
                                return true;
                            }
                            // Only single-ad requests preload images; larger requests are answered
                            // at once with URL-only images. ads holds at least one entry here
                            // because the empty case returned above.
                            if (adCount <= 1) {
                                final BaseNativeAd ad = ads.get(0);
                                final String iconUrl = ad.getIconImage() == null ? null : ad.getIconImage().getUrl();
                                final String bannerUrl = ad.getMainImage() == null ? null : ad.getMainImage().getUrl();
                                final List<String> imageUrls = new ArrayList<>();
                                // The load result is logged as OK before any image download, so a
                                // later image failure shows up only in the image-result stats.
                                reportResult(ads.size(), ErrorCode.RESULT_0K);
                                // Pass-through requests, and requests wanting neither banner nor
                                // icon, are answered without downloading.
                                if (requestParams.isPassThrough() || (!showBanner && !showIcon)) {
                                    //handler success
                                    handler.removeCallbacksAndMessages(null);
                                    if (listener != null) {
                                        listener.onAdLoaded(ads);
                                        listener = null;
                                    }
                                } else {
                                    if (showBanner && !TextUtils.isEmpty(bannerUrl)) {
                                        imageUrls.add(bannerUrl);
                                    }
                                    if (showIcon && !TextUtils.isEmpty(iconUrl)) {
                                        imageUrls.add(iconUrl);
                                    }
                                    // Only the non-empty URLs of the requested image kinds are
                                    // downloaded; if none remain, the request fails with
                                    // IMAGE_URL_EMPTY.
                                    if (!imageUrls.isEmpty()) {
                                        ImageUtils.downloadImages(context, imageUrls,
                                                new ImageLoadTask.Listener() {

                                                    @Override
                                                    public final void onImagesLoaded(ArrayList<ImageInfo> images) {
                                                        // Cancels the timeout before answering; if the
                                                        // timeout already fired, listener is null and the
                                                        // result is dropped.
                                                        handler.removeCallbacksAndMessages(null);
                                                        // An empty or null list counts as a download
                                                        // failure.
                                                        if (images == null || images.isEmpty()) {
                                                            onImagesFailed(ErrorCode.IMAGE_DOWNLOAD_FAILURE);
                                                        } else {
                                                            for (int i = 0, size = images.size(); i < size; i++) {
                                                                ImageInfo imageInfo = images.get(i);
                                                                if (imageInfo != null) {
                                                                    // Downloaded images are matched back by URL; if the
                                                                    // banner and icon share a URL, only the main image
                                                                    // is replaced.
                                                                    if (!TextUtils.isEmpty(bannerUrl) && bannerUrl.equals(imageInfo.getUrl())) {
                                                                        ad.setMainImage(imageInfo);
                                                                    } else if (!TextUtils.isEmpty(iconUrl) && iconUrl.equals(imageInfo.getUrl())) {
                                                                        ad.setIconImage(imageInfo);
                                                                    }
                                                                }
                                                            }
                                                            if (listener != null) {
                                                                listener.onAdLoaded(ads);
                                                                listener = null;
                                                                StatsReporter.logImageResult(context, requestParams, ad.getPlacementId(), ad.getAdPlatform().key, ErrorCode.RESULT_0K);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public final void onImagesFailed(ErrorCode errorCode) {
                                                        handler.removeCallbacksAndMessages(null);
                                                        if (listener != null) {
                                                            listener.onAdFailed(errorCode);
                                                            listener = null;
                                                            // Logged only when the listener was still waiting,
                                                            // so a failure after a timeout leaves no image stat.
                                                            StatsReporter.logImageResult(context, requestParams, ad.getPlacementId(), ad.getAdPlatform().key, errorCode);
                                                        }
                                                    }
                                                });
                                    } else {
                                        //image url empty
                                        handler.removeCallbacksAndMessages(null);
                                        if (listener != null) {
                                            listener.onAdFailed(ErrorCode.IMAGE_URL_EMPTY);
                                            listener = null;
                                            StatsReporter.logImageResult(context, requestParams, ad.getPlacementId(), ad.getAdPlatform().key, ErrorCode.IMAGE_URL_EMPTY);
                                        }
                                    }
                                }
                            } else {
                                //handler success
                                handler.removeCallbacksAndMessages(null);
                                if (listener != null) {
                                    listener.onAdLoaded(ads);
                                    listener = null;
                                }
                            }
                            return true;
                        }
                    }, Task.UI_THREAD_EXECUTOR)
                    .makeVoid();
            // Cancels any timeout still pending from an earlier request on this adapter before
            // posting the new one.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is set even when no listener remains, so reportResult tags a later
                    // result as timed out.
                    timedOut = true;
                    if (listener != null) {
                        listener.onAdFailed(ErrorCode.NETWORK_TIMEOUT);
                        listener = null;
                    }
                }
            }, timeoutMillis);
        } else {
            loadListener.onAdFailed(ErrorCode.NETWORK_INVALID_PARAMETER);
        }
        return this;
    }

    /**
     * Normally logs the given code. After a timeout it logs NETWORK_TIMEOUT and passes the given
     * code's value as detail, e.g. a late no-fill is logged as a timeout carrying the no-fill
     * code.
     */
    private void reportResult(int size, ErrorCode errorCode) {
        if (timedOut) {
            StatsReporter.logLoadResult(context, requestParams, AdPlatform.FAMILY_APP_RECOMMEND.key, size, ErrorCode.NETWORK_TIMEOUT, errorCode.code);
        } else {
            StatsReporter.logLoadResult(context, requestParams, AdPlatform.FAMILY_APP_RECOMMEND.key, size, errorCode, null);
        }
    }

    /**
     * Every ad from one load gets the batch's creation and expiry times, so they expire together,
     * plus the adapter weight and the request keys as extras.
     */
    private UnionNativeAd buildAd(RecommendData recommendData, AdvertisingItem advertisingItem) {
        UnionRecommendNative.UnionNativeAd unionNativeAd = new UnionRecommendNative.UnionNativeAd(context, advertisingItem, requestParams);
        unionNativeAd.setTimestamp(recommendData.createTime);
        unionNativeAd.setExpireTime(recommendData.expireTime);
        unionNativeAd.setWeight(networkWeight);
        unionNativeAd.addExtra("union_entry_id", entryId);
        unionNativeAd.addExtra("union_subtype", subtype);
        unionNativeAd.addExtra("union_position", position);
        unionNativeAd.addExtra("union_recommend_category_id", categoryId);
        return unionNativeAd;
    }
}
