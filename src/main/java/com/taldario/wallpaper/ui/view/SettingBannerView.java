/*
 * Shows one native ad as a small banner: an icon, a title, a call-to-action button and an
 * ad-choices area, all from a layout inflated in the constructor. loadAd asks the shared AdManager
 * for an ad. When it arrives, bindAd fills the views, the banner is made visible and the caller's
 * listener is told. bindAd registers the views with the ad through a binder built once at init, so
 * the ad library can track them. release unregisters and detaches the stored ad and releases the
 * manager.
 */
package com.taldario.wallpaper.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.ad.c.AdManager;
import com.taldario.ad.d.AdLoadCallback;
import com.taldario.common.drawable.RoundedBackgroundDrawable;
import com.taldario.common.utils.ColorUtils;
import com.taldario.wallpaper.ui.R;

import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.ImageUtils;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.NativeViewBinder;

public class SettingBannerView extends FrameLayout {

    /**
     * adItem is the root of the ad content. The binder is built on it, and release unregisters it
     * from the ad.
     */
    private View adItem;
    private ImageView iconView;
    private TextView titleView;
    /**
     * nativeAd holds the last ad passed to bindAd so that release can unregister and destroy it.
     */
    private NativeAd2 nativeAd;
    private TextView installButton;
    private ViewGroup adChoiceContainer;
    private NativeViewBinder viewBinder;

    /**
     * onLoaded is called after the ad has been bound and the banner made visible.
     */
    public interface AdLoadListener {
        void onLoaded();
    }

    public SettingBannerView(Context context) {
        super(context);
        initViews();
    }

    public SettingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SettingBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_setting_banner_view, this);

        // The ids looked up here are the same ones given to the binder below, since both refer to
        // the one inflated layout.
        adItem = findViewById(R.id.ad_item);
        iconView = (ImageView) findViewById(R.id.imageView_icon);
        titleView = (TextView) findViewById(R.id.textview_title);
        installButton = (TextView) findViewById(R.id.button_install);
        adChoiceContainer = (ViewGroup) findViewById(R.id.ad_choice);

        viewBinder = new NativeViewBinder.Builder(adItem)
                .iconId(R.id.imageView_icon)
                .titleId(R.id.textview_title)
                .callToActionId(R.id.button_install)
                .adChoiceId(R.id.ad_choice)
                .build();
    }

    /**
     * The listener may be null. The banner's visibility is changed only when an ad is delivered.
     */
    public void loadAd(final AdLoadListener listener) {
        AdManager.getInstance(getContext()).requestAd(new AdLoadCallback() {
            @Override
            public void onAdLoaded(NativeAd2 ad) {
                bindAd(ad);
                SettingBannerView.this.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }


    public void bindAd(NativeAd2 ad) {
        if (ad == null) {
            return;
        }
        // The ad is stored before the base-ad check, so release still unregisters it even when
        // binding stops early.
        nativeAd = ad;
        BaseNativeAd baseAd = ad.getBaseNativeAd();
        if (baseAd == null) {
            return;
        }
        ad.registerView(viewBinder);

        titleView.setText(baseAd.getTitle());
        installButton.setText(baseAd.getCallToAction());
        // The icon is shown only when the ad has an icon image with a non-empty URL; otherwise it
        // is removed from layout with GONE.
        if (baseAd.getIconImage() != null && !TextUtils.isEmpty(baseAd.getIconImage().getUrl())) {
            iconView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(baseAd.getIconImage(), iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // An empty call-to-action is replaced with a localized download label, overwriting the
        // text set just above.
        if (TextUtils.isEmpty(baseAd.getCallToAction())) {
            installButton.setText(adItem.getResources().getString(R.string.app_plus__download));
        }

        // The ad-choices area is shown only for AdMob, Facebook and MoPub native ads.
        if (baseAd.getAdPlatform() == AdPlatform.ADMOB_NATIVE || baseAd.getAdPlatform() == AdPlatform.FACEBOOK_NATIVE || baseAd.getAdPlatform() == AdPlatform.MOPUB_NATIVE) {
            adChoiceContainer.setVisibility(View.VISIBLE);
        } else {
            adChoiceContainer.setVisibility(View.GONE);
        }
        // The button gets a rounded background in the ad's theme color. Its padding of 12 dp by 6
        // dp is converted with the screen density, so a density of 2.0 gives 24 px and 12 px.
        int themeColor = ColorUtils.parseColor(baseAd.getThemeColor());
        int radius = adItem.getResources().getDimensionPixelSize(R.dimen.common_corner_radius);
        RoundedBackgroundDrawable bg = new RoundedBackgroundDrawable(installButton.getResources(), themeColor, radius, 0, 0);

        float density = adItem.getResources().getDisplayMetrics().density;
        bg.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        installButton.setBackgroundDrawable(bg);
    }

    public void release() {
        // The ad is destroyed only when it is ready, expired or running. In any other state it is
        // just unregistered and its listener cleared.
        if (nativeAd != null && (nativeAd.isReady() || nativeAd.isExpired() || nativeAd.isRunning())) {
            nativeAd.unregisterView(adItem);
            nativeAd.setAdListener(null);
            nativeAd.destroy();
        } else if (nativeAd != null) {
            nativeAd.unregisterView(adItem);
            nativeAd.setAdListener(null);
        }
        // The manager is released even when no ad was ever bound.
        AdManager.getInstance(getContext()).release();
    }
}
