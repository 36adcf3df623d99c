/*
 * A guide row inflated from one layout. On each layout pass, its content view's horizontal padding
 * is set from a third of the row's width and the width of the dot view.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taldario.locker.R;

public class GuideView extends LinearLayout {
    private View contentView;
    private View dotView;
    private View leftView;
    private View rightView;
    private View dot2View;
    private View dot3View;
    private int sideInset;

    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        // Lets children draw outside this view's bounds.
        setClipChildren(false);
        inflate(context, R.layout.guide_layout, this);
        this.contentView = findViewById(R.id.content);
        this.dotView = findViewById(R.id.guide_dot);
        this.leftView = findViewById(R.id.guide_left);
        this.rightView = findViewById(R.id.guide_right);
        this.dot2View = findViewById(R.id.guide_dot2);
        this.dot3View = findViewById(R.id.guide_dot3);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs after super.onLayout, so the dot's width comes from the current pass. For
        // example, a width of 900 and a dot of 30 give left padding 300 − 15 = 285 and right
        // padding 300 − 30 = 270.
        this.sideInset = getMeasuredWidth() / 3;
        this.contentView.setPadding(this.sideInset - (this.dotView.getWidth() / 2), 0, this.sideInset - this.dotView.getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean hasOverlappingRendering() {
        return false;
    }
}
