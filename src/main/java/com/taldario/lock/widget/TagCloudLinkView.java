/*
 * Lays out a list of text tags as clickable chips that run left to right and wrap into rows inside
 * a RelativeLayout, and tracks which tags the user has toggled on. Nothing is built until the
 * first global layout pass sets layoutReady. After that, setTags rebuilds the chips at once. Each
 * chip gets a sequential view id from 1, and rows are chained with RIGHT_OF, ALIGN_TOP and BELOW
 * rules against those ids. The width captured in onSizeChanged decides where rows wrap, and
 * detaching from the window clears both the tag list and the selection.
 */
package com.taldario.lock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagCloudLinkView extends RelativeLayout {

    private int horizontalSpacing, rowSpacing, tagPadding, tagHeight;
    private List<String> tags = new ArrayList<>();
    private Set<String> selectedTags = new HashSet<>();
    private int width;
    private Context context;
    /**
     * layoutReady flips once, after the first layout pass; building stops layoutTags from running
     * again while it is still rebuilding the children.
     */
    private boolean layoutReady, building;
    private int textColor;
    private float textSize;

    public TagCloudLinkView(Context context) {
        super(context);
        init(context, null);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        rowSpacing = DensityUtils.dpToPx(this.context, 12.0F);
        horizontalSpacing = DensityUtils.dpToPx(this.context, 12.0F);
        tagPadding = DensityUtils.dpToPx(this.context, 12.0F);
        tagHeight = DensityUtils.dpToPx(this.context, 36.0F);
        if (null == context) return;

        ViewTreeObserver vto = getViewTreeObserver();
        if (null != vto) {
            // The listener removes itself on its first call, so the automatic build runs one time;
            // later builds come only from setTags.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutReady = true;
                    layoutTags();
                }
            });
        }

        // Without attrs, textColor and textSize keep these defaults.
        textColor = getResources().getColor(R.color.white);
        textSize = DensityUtils.spToPx(this.context, 14.0F);
        if (null != attrs) {
            TypedArray a = null;
            try {
                // Attributes are read by position in the styleable, index 0 as the color and index
                // 1 as the size; an exception keeps whatever values were already set when it was
                // thrown.
                a = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLinkView);
                textColor = a.getColor(0, getResources().getColor(R.color.white));
                textSize = a.getDimension(1, DensityUtils.spToPx(this.context, 14.0F));
            } catch (Exception e) {
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
    }

    /**
     * Rebuilds every chip from tags. tagTotalWidth is the used width of the current row, starting
     * at the horizontal padding, and row is the id of that row's first chip. Example with width
     * 600, no padding, spacing 36 and chips 200 wide: chip 1 fits (236 < 600), chip 2 fits (436 <
     * 600) with a left margin of 36, and chip 3 gives 672 >= 600, so it goes below id 1, row
     * becomes 3 and the running width restarts at 200.
     */
    private void layoutTags() {
        if (!layoutReady || building) return;
        building = true;
        removeAllViews();
        float tagTotalWidth = getPaddingLeft() + getPaddingRight();
        int j = 1;
        int row = 1;
        for (final String tag : tags) {
            if (TextUtils.isEmpty(tag)) continue;
            final TextView tagView = new TextView(context);
            tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_rate_text_complict));
            tagView.setText(tag);
            tagView.setId(j);
            tagView.setAllCaps(true);
            tagView.setSelected(false);
            tagView.setSingleLine();
            tagView.setGravity(Gravity.CENTER);
            tagView.setPadding(tagPadding, 0, tagPadding, 0);

            tagView.setTextColor(textColor);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = tagView.isSelected();
                    tagView.setSelected(!isSelected);
                    if (!isSelected) {
                        selectedTags.add(tag);
                        tagView.setTextColor(context.getResources().getColor(R.color.color_yellow_fdff55));
                    } else {
                        selectedTags.remove(tag);
                        tagView.setTextColor(textColor);
                    }
                }
            });

            // Measures the upper-cased text to match setAllCaps and adds the padding on both
            // sides; the wrap check uses this estimate, not the laid-out view.
            float tagWidth = tagView.getPaint().measureText(tag.toUpperCase()) + (tagPadding * 2);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, tagHeight);
            params.setMargins(0, 0, 0, 0);
            // While width is still 0 this comparison always holds, so each chip would start its
            // own row.
            if (width <= tagTotalWidth + tagWidth + horizontalSpacing) {
                params.addRule(RelativeLayout.BELOW, row);
                tagTotalWidth = getPaddingLeft() + getPaddingRight();
                params.topMargin = rowSpacing;
                row = j;
            } else {
                params.addRule(RelativeLayout.ALIGN_TOP, row);
                params.addRule(RelativeLayout.RIGHT_OF, j - 1);
                if (j > 1) {
                    params.leftMargin = horizontalSpacing;
                    tagTotalWidth += horizontalSpacing;
                }
            }
            tagTotalWidth += tagWidth;
            addView(tagView, params);
            j++;
        }
        building = false;
    }

    public Set<String> getSelectedTags() {
        return new HashSet<>(selectedTags);
    }

    public void setTags(List<String> tags) {
        // A null or empty list is ignored, and the current chips and selection stay as they were.
        if (null == tags || tags.isEmpty()) return;
        // The list is copied, so clearing it on detach leaves the caller's list intact.
        this.tags = new ArrayList<>(tags);
        layoutTags();
        // Cleared after the rebuild call; if layout is not ready yet, that rebuild is deferred to
        // the first layout pass.
        selectedTags.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != tags && !tags.isEmpty()) tags.clear();
        if (null != selectedTags && !selectedTags.isEmpty()) selectedTags.clear();
    }
}
