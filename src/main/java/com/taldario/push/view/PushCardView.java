/*
 * Shows one push message as a card. The constructors inflate the card's layout into this view and
 * bind its child views. setData then fills the card from a LockerPushMessageBean in one of two
 * forms. Without a big image URL, it hides the banner and shows the small icon and the elapsed
 * time. With one, it hides the icon and the time, sizes and loads the banner, dims the texts and
 * shrinks the summary to 12dp. setBannerWidth only has an effect if it is called before setData.
 */
package com.taldario.push.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;
import com.taldario.push.LockerPushMessageBean;
import com.taldario.util.TimeFormatter;
import com.bumptech.glide.Glide;

public class PushCardView extends FrameLayout {
    @BindView(R.id.m_push_icon)
    ImageView mPushSmallIcon;
    @BindView(R.id.relative_push_icon)
    RelativeLayout relativePushIcon;
    @BindView(R.id.m_push_title)
    TextView mPushTitle;
    @BindView(R.id.m_push_time)
    TextView mPushTime;

    @BindView(R.id.m_push_summary)
    TextView mPushSummary;
    @BindView(R.id.m_push_banner)
    ImageView mPushBigBanner;
    @BindView(R.id.relative_push_big_icon)
    RelativeLayout relativePushBigIcon;

    private Context context;
    /**
     * Stays 0 until setBannerWidth is called, and a value of 0 or less makes adjustBannerHeight
     * fall back to the screen width.
     */
    private int bannerWidth;

    public PushCardView(Context context) {
        super(context);
        initView(context);
    }

    public PushCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PushCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Because a root is given, inflate attaches the layout to this FrameLayout and returns it,
        // so ButterKnife binds against this view's own children.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_push_msg_view, this));
    }

    public void setData(LockerPushMessageBean bean) {
        // A null bean leaves every view as it was.
        if (bean == null) {
            return;
        }
        String imgBigUrl = bean.imgBigUrl;
        String imgSmallUrl = bean.imgSmallUrl;
        String title = bean.title;
        String content = bean.desc;
        if (!TextUtils.isEmpty(content)) {
            // Turns the two-character sequence backslash plus n into real line breaks. For
            // example, the text "Hi\nthere", written with a literal backslash, shows as two lines.
            content = content.replace("\\n", "\n");
        }
        // Each branch only hides views and never makes any visible again, so the visibility of a
        // card depends on every bean it has been given.
        if (TextUtils.isEmpty(imgBigUrl)) {
        	// no big banner
        	mPushBigBanner.setVisibility(GONE);
        	Glide.with(context)
            	.load(imgSmallUrl)
            	.placeholder(R.drawable.icon_small_push)
            	.into(mPushSmallIcon);
        	
            mPushTime.setText(TimeFormatter.formatElapsed(context, bean.push_time));
        	
        } else {
        	// with big banner
        	relativePushIcon.setVisibility(GONE);
        	mPushTime.setVisibility(GONE);
            // The banner height is set before the image load starts, so the image is placed into a
            // view that already has its final height.
            adjustBannerHeight();
            
            Glide.with(context)
        		.load(imgBigUrl)
        		.into(mPushBigBanner);
        	
            mPushTitle.setAlpha(0.9f);
            mPushSummary.setAlpha(0.9f);
            // dpToPx converts to pixels, which is why the unit passed is COMPLEX_UNIT_PX rather
            // than a dp unit.
            mPushSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 12f));
        }
        mPushTitle.setText(title);
        mPushSummary.setText(content);
    }

    private void adjustBannerHeight() {
    	int bannerAreaWidth = bannerWidth;
        // If setBannerWidth was never called, or was given 0 or a negative width, the full screen
        // width is used instead.
        if (bannerAreaWidth <= 0) {
            bannerAreaWidth = DensityUtils.getScreenWidth(getContext());
        }
        
        // This cast needs relativePushBigIcon to sit inside a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams bigIconParams = (RelativeLayout.LayoutParams) relativePushBigIcon.getLayoutParams();
        bannerAreaWidth = bannerAreaWidth - bigIconParams.leftMargin - bigIconParams.rightMargin;
        
        ViewGroup.LayoutParams layoutParams = mPushBigBanner.getLayoutParams();
        // The height is 52% of the width left over after margins. With a width of 1080 and 24px
        // margins on each side, 1032 remains, so 0.52 × 1032 = 536.64, which is cut down to 536.
        layoutParams.height = (int) (0.52f * bannerAreaWidth);
        mPushBigBanner.setLayoutParams(layoutParams);
    }
    
    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }
}
