/*
 * Stacks an optional centred icon over a full-size CircularProgressBar. The icon resource and max
 * come from two styleable attributes read once in the constructor. setProgress recolours the icon
 * by state: dim and white at zero, opaque white in between, and opaque blue at the bar's max. Max
 * is held by the bar itself after construction, so getMax and setProgress's full check both read
 * the bar.
 */
package com.taldario.battery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldario.locker.R;

public class RateImageCircularProgressBar extends FrameLayout {
    private int max;
    private int iconRes;
    private ImageView icon;
    private CircularProgressBar progressBar;

    public RateImageCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateImageCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Attributes are read by index: 0 is the icon resource and 1 is the max, defaulting to
            // 100. Without attrs, iconRes stays 0 and max stays 0.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RateImageCircularProgressBar, defStyle, 0);
            iconRes = ta.getResourceId(0, 0);
            max = ta.getInteger(1, 100);
            ta.recycle();
        }
        setupViews();
    }

    private void setupViews() {

        progressBar = new CircularProgressBar(getContext());
        addView(progressBar);
        progressBar.setMax(max);
        // One LayoutParams instance is shared by the bar and the icon, so both fill this view and
        // are centred.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);

        if (iconRes != 0) {
            icon = new ImageView(getContext());
            addView(icon);
            icon.setImageResource(iconRes);
            icon.setScaleType(ImageView.ScaleType.CENTER);
            icon.setLayoutParams(layoutParams);
            // The icon starts at about half alpha, the same look setProgress(0) gives.
            icon.getDrawable().setAlpha(127);
        }
    }

    /**
     * Only the bar is updated, and the constructor-time max field is left unchanged.
     */
    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public int getMax() {
        return progressBar.getMax();
    }

    public void setProgress(int progress) {
        // The icon only exists when an icon resource was given.
        if (icon != null) {
            // Zero progress shows a dim white icon.
            if (progress == 0) {
                icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                icon.getDrawable().setAlpha(127);
            } else {
                icon.getDrawable().setAlpha(255);
                int iconColor = Color.parseColor("#2172d7");
                // Only progress equal to the bar's current max turns the icon blue: with max 100,
                // progress 100 is blue, while 50 stays white at full alpha.
                icon.setColorFilter(progress != getMax() ? getResources().getColor(R.color.white) : iconColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        progressBar.setProgress(progress);
    }

    public CircularProgressBar getCircularProgressBar() {
        return progressBar;
    }

    public ImageView getIcon() {
        return icon;
    }
}
