/*
 * Shows a swipeable image banner: a ViewPager of ImageViews, one per URL string, loaded through
 * the account SDK image loader, with a row of radio-button dots at the bottom. setDatas stores the
 * list and installs a new adapter, page listener and dot row. Selecting a page records its URL in
 * selectedData and checks the dot with the matching id. Tapping a page passes its position to the
 * registered listener. With several pages, a press sets isTouching and a release schedules
 * clearing it 2 seconds later. onMeasure copies the spec height into the view's own layout params.
 */
package org.ellalor.credit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.credit.sdk.res.CreditRes;

import org.ellalor.account.core.AccountSdk;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerView extends FrameLayout {
    /**
     * Each dot's id is this base plus its page index, which lets onPageSelected check the matching
     * dot.
     */
    int indicatorIdBase = 0x8741;
    /**
     * The 2dp spacing and 5dp dots are converted once at construction, giving 4px and 10px at
     * density 2.0.
     */
    private int indicatorMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            2, getResources().getDisplayMetrics());
    private int indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            5, getResources().getDisplayMetrics());
    private int defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            10, getResources().getDisplayMetrics());
    private List<String> datas;
    private ViewPager viewPager;
    private List<View> views;
    private OnBannerItemClickListener itemClickListener;
    private RadioGroup indicatorGroup;
    private int measuredWidth;
    private int measuredHeight;
    private String selectedData;
    private BannerPagerAdapter adapter;
    private ResumeRunnable resumeRunnable;
    /**
     * Set on each press. ResumeRunnable clears it 2 seconds after release, and a release only
     * schedules that while it is set.
     */
    private AtomicBoolean isTouching = new AtomicBoolean(false);

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViewPager();
    }

    private View createItemView(final int position, String bannerUrl) {
        ImageView itemView = new ImageView(getContext());
        itemView.setBackgroundResource(CreditRes.ColorRes.credit_page_color);
        itemView.setImageResource(CreditRes.DrawableRes.cd_detail_place);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        // Without a registered image loader the page keeps the placeholder; exceptions from the
        // loader are swallowed with the same result.
        if (AccountSdk.getImageLoader() != null) {
            try {
                Drawable placeholder = getContext().getResources().getDrawable(CreditRes.DrawableRes.cd_detail_place);
                AccountSdk.getImageLoader().loadImage(getContext(), itemView, bannerUrl, placeholder);
            } catch (Exception e){
            }
        }
        // Reports the pager index captured when the page was built.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // Evaluated when the page is built, so single-page banners get no touch tracking.
        if (hasMultiplePages()) {
            itemView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (isTouching.get()) {
                                // One runnable is created lazily and reused, so removeCallbacks on
                                // the next press cancels a pending clear.
                                if (resumeRunnable == null) {
                                    resumeRunnable = new ResumeRunnable();
                                }
                                postDelayed(resumeRunnable, 2000);
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            if (resumeRunnable != null) {
                                removeCallbacks(resumeRunnable);
                            }
                            isTouching.set(true);
                            break;
                    }
                    // Returning false leaves the event to the click listener and the pager's swipe
                    // handling.
                    return false;
                }
            });
        }
        return itemView;
    }

    private void initViewPager() {
        viewPager = new ViewPager(getContext());
        addView(viewPager, generateDefaultLayoutParams());
    }

    private void initIndicator() {
        // The dot row is created and added only once, centred at the bottom with a bottom margin
        // equal to one dot size.
        if (indicatorGroup == null) {
            indicatorGroup = new RadioGroup(getContext());
            indicatorGroup.setGravity(Gravity.CENTER);
            indicatorGroup.setBackgroundDrawable(null);
            indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = indicatorSize;
            addView(indicatorGroup, layoutParams);
        }

        // Zero or one page hides the row with INVISIBLE, so it still takes space, and returns
        // before the old dots are removed.
        if (datas.size() <= 1) {
            indicatorGroup.setVisibility(View.INVISIBLE);
            return;
        } else {
            indicatorGroup.setVisibility(View.VISIBLE);
        }
        indicatorGroup.removeAllViews();

        for (int i = 0; i < datas.size(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setButtonDrawable(0);
            radioButton.setBackgroundResource(CreditRes.DrawableRes.credit_checked_indicator);
            radioButton.setId(indicatorIdBase + i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(indicatorSize, indicatorSize);
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
            // The first dot starts checked, matching the pager's first page after a new adapter.
            if (i == 0) {
                radioButton.setChecked(true);
            }
            indicatorGroup.addView(radioButton, params);
        }
    }

    public boolean hasMultiplePages() {
        return datas != null && datas.size() > 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Width and height are recorded under AT_MOST or EXACTLY; under UNSPECIFIED the previous
        // value, initially 0, is kept.
        if (widthMode == MeasureSpec.AT_MOST || (widthMode != MeasureSpec.UNSPECIFIED && widthMode == MeasureSpec.EXACTLY) ) {
            measuredWidth = width;
        }

        if (heightMode == MeasureSpec.AT_MOST || (heightMode != MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.EXACTLY)) {
            measuredHeight = height;
        }

        ViewGroup.LayoutParams params;
        // With no params yet, new ones use both recorded values; otherwise only the height is
        // overwritten, so an EXACTLY 400px height spec sets params.height to 400.
        if (getLayoutParams() == null) {
            params = new ViewGroup.LayoutParams(measuredWidth, measuredHeight);
        } else {
            params = getLayoutParams();
            params.height = measuredHeight;
        }
        setLayoutParams(params);
    }


    /**
     * Null is ignored. The first list is stored and falls through to the setup below. Later, a
     * list of the same size is ignored even if its URLs differ, while a list of a different size
     * rebuilds the adapter, listener and dots at once. For example, 3 URLs followed by 3 others
     * changes nothing, and a following list of 4 rebuilds.
     */
    public void setDatas(List<String> datas) {
        if (datas == null) {
            return;
        } else if (this.datas == null) {
            this.datas = datas;
        } else if (this.datas.size() == datas.size()) {
            return;
        } else {
            this.datas = datas;
            setVisibility(View.VISIBLE);
            // Old page listeners are removed first so that only one PageChangeListener drives the
            // dots.
            viewPager.clearOnPageChangeListeners();
            if (selectedData == null) {
                selectedData = this.datas.get(0);
            }
            adapter = new BannerPagerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new PageChangeListener());
            initIndicator();
            return;
        }

        // Only the first call reaches here, and an empty first list hides the banner.
        if (datas == null || datas.isEmpty()) {
            if (views != null) {
                views.clear();
            }
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            viewPager.clearOnPageChangeListeners();

            // Set only if unset, so a selection from an earlier list survives a rebuild.
            if (selectedData == null) {
                selectedData = this.datas.get(0);
            }
            adapter = new BannerPagerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new PageChangeListener());
            initIndicator();
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Pager positions index datas directly, with no wrap-around.
            selectedData = datas.get(position);
            if (indicatorGroup != null) {
                indicatorGroup.check(indicatorIdBase + position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One page per entry, and 0 pages before any list is set.
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createItemView(position, datas.get(position));
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return view;
        }
    }

    private class ResumeRunnable implements Runnable {
        @Override
        public void run() {
            isTouching.set(false);
        }
    }
}
