package com.dalrarel.shuffle.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The treasure box shown while the random ad loads: it rocks until stopLoading().
 */
public class TreasureBoxAdLoadingView extends ImageView {
    private ObjectAnimator animator;

    public TreasureBoxAdLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        stopLoading();
        setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(this, View.ROTATION, -10f, 10f);
        animator.setDuration(300);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setRotation(0f);
    }
}
