/*
 * An ImageView whose height comes from its measured width and a width:height ratio read from
 * layout attributes, with 1:1 (square) as the default.
 */
package com.taldario.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taldario.locker.ResourceIds;

/**
 * 按一个固定比例计算ImageView的高度
 */
public class AspectRatioImageView extends ImageView {
    private int widthRatio = 1;
    private int heightRatio = 1;

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute index 0 holds the width part of the ratio and index 1 the height part; an
        // absent attribute keeps 1.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.AspectRatioImageView);
        widthRatio = a.getInt(0, 1);
        heightRatio = a.getInt(1, 1);
        a.recycle();
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY, and 0
        // for UNSPECIFIED.
        final int parentWidth = getDefaultSize(0, widthMeasureSpec);
        final int parentHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(parentWidth, parentHeight);

        final int width = getMeasuredWidth();
        // Float math keeps the fraction until the final cast; e.g. width 300 at 16:9 gives
        // 300*9/16 = 168.75, truncated to 168.
        final int height = (int)(1.0f * width * heightRatio / widthRatio);
        // Both sizes are passed as EXACTLY so the ImageView takes this width and the computed
        // height; the parent height measured above is discarded.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
