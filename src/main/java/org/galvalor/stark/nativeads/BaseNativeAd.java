package org.galvalor.stark.nativeads;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One loaded native ad: its assets, where it came from, and the hooks its network adapter fills.
 */
public abstract class BaseNativeAd {
    public interface InteractionListener {
        void onAdImpressed();

        void onAdClicked();
    }

    private String title;
    private String text;
    private String callToAction;
    private String extraText;
    private final Map<String, Object> extras = new HashMap<>();
    private Object networkAd;
    private String themeColor;
    private Double starRating;
    private String impressionUrl;
    private String clickUrl;
    private ImageInfo mainImage;
    private ImageInfo iconImage;
    private AdPlatform adPlatform;
    private RequestParams requestParams;
    private long timestamp;
    private long expireTime;
    private float weight;
    private boolean impressed;
    private InteractionListener interactionListener;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getCallToAction() { return callToAction; }
    public void setCallToAction(String callToAction) { this.callToAction = callToAction; }
    public String getExtraText() { return extraText; }
    public void setExtraText(String extraText) { this.extraText = extraText; }
    public Object getExtra(String key) { return extras.get(key); }
    public void addExtra(String key, Object value) { extras.put(key, value); }
    public Double getStarRating() { return starRating; }
    public void setStarRating(Double starRating) { this.starRating = starRating; }
    public String getThemeColor() { return themeColor; }
    public Object getNetworkAd() { return networkAd; }
    public void setNetworkAd(Object networkAd) { this.networkAd = networkAd; }
    public String getPlacementId() { return requestParams == null ? null : requestParams.adUnitId; }
    public String getImpressionUrl() { return impressionUrl; }
    public void setImpressionUrl(String impressionUrl) { this.impressionUrl = impressionUrl; }
    public String getClickUrl() { return clickUrl; }
    public void setClickUrl(String clickUrl) { this.clickUrl = clickUrl; }
    public ImageInfo getMainImage() { return mainImage; }
    public void setMainImage(ImageInfo mainImage) { this.mainImage = mainImage; }
    public ImageInfo getIconImage() { return iconImage; }
    public void setIconImage(ImageInfo iconImage) { this.iconImage = iconImage; }
    public AdPlatform getAdPlatform() { return adPlatform; }
    public void setAdPlatform(AdPlatform adPlatform) { this.adPlatform = adPlatform; }
    public RequestParams getRequestParams() { return requestParams; }
    public void setRequestParams(RequestParams requestParams) { this.requestParams = requestParams; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public void setInteractionListener(InteractionListener listener) { this.interactionListener = listener; }

    /**
     * An ad older than its expire time (from its load) is not shown any more; 0 never expires.
     */
    public boolean isExpired() {
        return expireTime > 0 && System.currentTimeMillis() - timestamp > expireTime;
    }

    /**
     * Puts the texts and images into the card's views.
     */
    public void bindView(NativeViewHolder viewHolder) {
        if (viewHolder.titleView != null && !TextUtils.isEmpty(title)) {
            viewHolder.titleView.setText(title);
        }
        if (viewHolder.textView != null && !TextUtils.isEmpty(text)) {
            viewHolder.textView.setText(text);
        }
        if (viewHolder.callToActionView != null && !TextUtils.isEmpty(callToAction)) {
            viewHolder.callToActionView.setText(callToAction);
        }
        ImageUtils.loadImage(iconImage, viewHolder.iconImageView);
        ImageUtils.loadImage(mainImage, viewHolder.mainImageView);
    }

    /**
     * As bindView; only the given views take clicks (the adapter registers them).
     */
    public void bindViewWithClickables(NativeViewHolder viewHolder, List<View> clickableViews) {
        bindView(viewHolder);
    }

    public void onAdImpressed(View view) {
    }

    public void onAdClicked(View view) {
    }

    public void onAdShown() {
    }

    /**
     * The card no longer shows this ad.
     */
    public void onViewDetached(View view) {
    }

    public void onDestroy() {
        interactionListener = null;
    }

    public final void destroy() {
        onDestroy();
    }

    /**
     * Tells the listener of the first impression only.
     */
    protected void recordImpression() {
        if (!impressed) {
            impressed = true;
            if (interactionListener != null) {
                interactionListener.onAdImpressed();
            }
        }
    }

    protected void recordClick() {
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }
}
