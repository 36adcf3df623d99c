/*
 * Shows the booster result: a title, a description and an optional guide card that promotes one of
 * two features by type. initViews inflates the layout, sets the card's bottom margin from the
 * navigation bar height and the locker style, and sizes the banner from the screen width.
 * showGuide fills the card, records a show event and installs a click handler. That handler opens
 * the feature, saves a preference flag, records a click and posts a bus event. currentShowFromType
 * is only stored and returned here.
 */
package com.taldario.booster.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.NavigationBarUtil;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.util.LockerUtils;

public class BoosterResultView extends RelativeLayout {

    private TextView titleText;
    private TextView desText;
    private LinearLayout contentLayout;
    private TextView guideTitle;
    private TextView guideTryButton;
    private ImageView guideBanner;
    private View guideCard;
    private int currentShowFromType;

    public BoosterResultView(Context context) {
        super(context);
        initViews();
    }

    public BoosterResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BoosterResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.body_booster_result, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_result_title_des_parent);
        titleText = (TextView) findViewById(R.id.result_title);
        desText = (TextView) findViewById(R.id.result_des);

        // Base padding is 20dp. Style 0 adds the navigation bar height only on API 19 to 24, style
        // 1 always adds it, and other styles keep 20dp. For example, at density 3 with a 144px
        // bar, style 1 gives 60 + 144 = 204px.
        int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(getContext());
        int padding = DensityUtils.dpToPx(getContext(), 20);
        if (LockerUtils.getStyle() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                padding = padding + navigationBarHeight;
            }
        } else if (LockerUtils.getStyle() == 1) {
            padding = padding + navigationBarHeight;
        }
        // The card is the screen width minus 10dp on each side, and the banner height is 52% of
        // that. For example, 1080px at density 3 gives 1020px and a 530px banner.
        int cardWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 10) * 2;
        guideCard = findViewById(R.id.ll_guide_card_booster);
        guideTitle = (TextView) findViewById(R.id.guide_title_booster);
        guideBanner = (ImageView) findViewById(R.id.guide_banner_booster);
        guideTryButton = (TextView) findViewById(R.id.guide_try_booster);
        // Both layout params objects are changed in place during construction, before the first
        // layout pass reads them.
        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) guideCard.getLayoutParams();
        cardParams.setMargins(0, 0, 0, padding);
        ViewGroup.LayoutParams params = guideBanner.getLayoutParams();
        int height = (int) (cardWidth * 0.52f);
        params.height = height;
    }

    /**
     * Each setter has a String overload and a string-resource-id overload, and each replaces the
     * current text.
     */
    public void setBoostResulTitleText(String title) {
        titleText.setText(title);
    }

    public void setBoostResulTitleText(int titleId) {
        titleText.setText(titleId);
    }

    public void setBoostResultDesText(String des) {
        desText.setText(des);
    }

    public void setBoostResultDesText(int desId) {
        desText.setText(desId);
    }

    /**
     * Types 1 and 2 fill the title, banner, button text and show events. Any other type shows the
     * card with its previous content, and its click does only the bus post.
     */
    public void showGuide(final int type) {
        guideCard.setVisibility(View.VISIBLE);
        if (type == 1) {
            guideTitle.setText(R.string.title_booster_guide_privacy_vault);
            guideBanner.setImageResource(R.drawable.privacy_vault_booster_guide_banner);
            guideTryButton.setText(R.string.booster_guide_try_privacy_vault);
            EventReporter.recordEvent(1619);
            com.taldario.stats2.EventReporter.reportEvent("booster_guide_privacy_vault_show");
        } else if (type == 2) {
            guideTitle.setText(R.string.title_booster_guide_live_screen);
            guideBanner.setImageResource(R.drawable.live_screen_booster_guide_banner);
            guideTryButton.setText(R.string.booster_guide_try_live_screen);
            EventReporter.recordEvent(1620);
            com.taldario.stats2.EventReporter.reportEvent("booster_guide_live_screen_show");
        }
        // Each call replaces the previous listener, and the new one captures this call's type.
        guideTryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    LockerLauncher.openLockerSettings(getContext(), 14);
                    // The preference flag is written after the launch call, with a separate key
                    // for each type.
                    ChargingPrefs.putBoolean(getContext(), "key_is_bst_pv_g_cl", true);
                    EventReporter.recordEvent(1617);
                    com.taldario.stats2.EventReporter.reportName("booster_guide_privacy_vault_try_click");
                } else if (type == 2) {
                    LockerLauncher.dispatchLockAction(getContext(), 16);
                    ChargingPrefs.putBoolean(getContext(), "key_is_bst_ls_g_cl", true);
                    EventReporter.recordEvent(1618);
                    com.taldario.stats2.EventReporter.reportName("booster_guide_live_screen_try_click");
                }

                // Posted on every click, whatever the type, after the type-specific steps.
                EventBus.getDefault().post(new BusEvent(378));
            }
        });
    }

    public void hideGuide(){
        guideCard.setVisibility(View.GONE);
    }

    /**
     * On API 17 and above the content is centered in the parent with margins cleared. Below that
     * it gets a top margin equal to the sum of two dimensions and no centering rule.
     */
    public void adjustContentMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.booster_result_content_margin_top)
                    + getContext().getResources().getDimensionPixelSize(R.dimen.booster_result_content_bellow_jb_add_margin_top), 0, 0);
        }
    }

    /**
     * Stored for callers only; nothing in this class reads it.
     */
    public void setCurrentShowFromType(int type){
        currentShowFromType = type;
    }

    public int getCurrentShowFromType(){
        return currentShowFromType;
    }
}
