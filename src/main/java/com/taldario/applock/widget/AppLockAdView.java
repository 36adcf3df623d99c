/*
 * Shows one native ad as a card. The constructor inflates the layout, caches the child views and
 * builds adViewBinder from their ids, and setAdInfo later fills those views from an ad object. A
 * layout listener that runs once sizes the banner from the card's width after the first layout
 * pass, whenever setAdInfo happens to be called. The root layout is made visible only by
 * setAdInfo, and only when the ad's b() result is non-null.
 */
package com.taldario.applock.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.common.drawable.RoundedBackgroundDrawable;
import com.taldario.common.utils.ColorUtils;
import com.taldario.common.util.DensityUtils;
import com.taldario.statistics.event.EventStatistics;
import com.taldario.locker.R;

import org.galvalor.stark.nativeads.c_2;
import org.galvalor.stark.nativeads.d_2;
import org.galvalor.stark.nativeads.k_2;
import org.galvalor.stark.nativeads.m_2;
import org.galvalor.stark.nativeads.o;

public class AppLockAdView extends FrameLayout {

    /**
     * Made visible as the last step of a successful setAdInfo.
     */
    private View rootLayout;
    ImageView iconImage;
    TextView titleText;
    TextView installButton;
    ImageView bannerImage;
    TextView summaryText;
    private ViewGroup adChoiceContainer;

    /**
     * Built once from the same view ids cached in initViews, then handed to ad.a on every
     * setAdInfo call.
     */
    private o adViewBinder;

    public AppLockAdView(Context context) {
        this(context, null);
    }

    public AppLockAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppLockAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.app_locker_ad_view, this);
        rootLayout = findViewById(R.id.ll_app_ad_root);
        iconImage = findViewById(R.id.imageView_icon);
        titleText = findViewById(R.id.textview_title);
        installButton = findViewById(R.id.button_install);
        bannerImage = findViewById(R.id.imageView_banner);
        summaryText = findViewById(R.id.textview_summary);
        adChoiceContainer = findViewById(R.id.ad_choice);
        // The banner height depends on the card's real width, which is only known after the first
        // layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int defaultWidth = DensityUtils.getScreenWidth(getContext());
                final AppLockAdView cardView = AppLockAdView.this;
                // The listener removes itself inside its first callback, so later size changes do
                // not resize the banner.
                AppLockAdView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int cardWidth = cardView.getWidth() - cardView.getPaddingLeft() - cardView.getPaddingRight();
                // A width of zero or less (for example before measuring, or when padding exceeds
                // the width) falls back to the full screen width.
                if (cardWidth <= 0) {
                    cardWidth = defaultWidth;
                }
                // banner height is 52% of the usable width
                final ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
                // Example: a width of 1080 with 40 px padding on each side gives 1000, so the
                // height is 520 px. The cast truncates any fraction.
                layoutParams.height = (int) (cardWidth * 0.52f);
                bannerImage.setLayoutParams(layoutParams);
            }
        });
        // The six ids passed here must match the views cached above; if an id changes in the
        // layout, change it in both places.
        adViewBinder = new o.a_2(this)
                .a(R.id.textview_title)
                .b(R.id.textview_summary)
                .e(R.id.imageView_icon)
                .d(R.id.imageView_banner)
                .f(R.id.ad_choice)
                .c(R.id.button_install)
                .a();
    }

    /**
     * A null ad, or a null b() result, leaves the view as it was. The event is logged for any
     * non-null ad, even when nothing is shown.
     */
    public void setAdInfo(d_2 ad) {
        if (ad != null) {
            EventStatistics.logEvent(4024);
            final m_2 staticAd = ad.b();
            if (staticAd != null) {
                ad.a(adViewBinder);
                titleText.setText(staticAd.p());
                summaryText.setText(staticAd.q());
                installButton.setText(staticAd.t());
                // Both branches set the visibility, so an icon hidden for one ad reappears for a
                // later ad that has an image.
                if (staticAd.s() != null && !TextUtils.isEmpty(staticAd.s().b())) {
                    iconImage.setVisibility(VISIBLE);
                    k_2.a(staticAd.s(), iconImage);
                } else {
                    iconImage.setVisibility(GONE);
                }
                // There is no else branch, so if a new ad has no banner image the previous banner
                // stays in place.
                if (staticAd.r() != null && !TextUtils.isEmpty(staticAd.r().b())) {
                    k_2.a(staticAd.r(), bannerImage);
                }
                // An empty text from t() is replaced by the download string, which overrides the
                // text set above.
                if (TextUtils.isEmpty(staticAd.t())) {
                    installButton.setText(getResources().getString(R.string.app_plus__download));
                }

                // The ad-choice container is shown only for these three c_2 values and hidden for
                // every other value.
                if (staticAd.h() == c_2.ADMOB_NATIVE ||
                        staticAd.h() == c_2.FACEBOOK_NATIVE ||
                        staticAd.h() == c_2.MOPUB_NATIVE) {
                    adChoiceContainer.setVisibility(VISIBLE);

                } else {
                    adChoiceContainer.setVisibility(GONE);
                }

                // The button colour comes from the ad's title text.
                int color = ColorUtils.getColorByText(staticAd.p());

                int cornerRadius = getResources().getDimensionPixelSize(R.dimen.common_corner_radius);
                RoundedBackgroundDrawable drawable = new RoundedBackgroundDrawable(installButton.getResources(), color, cornerRadius, 0f, 0f);
                float density = getResources().getDisplayMetrics().density;
                // The padding is 6 dp horizontally and 4 dp vertically. At density 2 this gives 12
                // and 8 px, truncated to whole pixels.
                drawable.setContentPadding((int) (6 * density), (int) (4 * density), (int) (6 * density), (int) (4 * density));
                installButton.setBackgroundDrawable(drawable);

                rootLayout.setVisibility(VISIBLE);
            }
        }
    }
}
