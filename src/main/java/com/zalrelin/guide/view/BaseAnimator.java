package com.zalrelin.guide.view;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation on one view: subclasses add their animators to the set in animate().
 */
public abstract class BaseAnimator {
    private final AnimatorSet animatorSet = new AnimatorSet();
    private long duration = 500;

    protected abstract void animate(View view);

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start(View view) {
        animate(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
