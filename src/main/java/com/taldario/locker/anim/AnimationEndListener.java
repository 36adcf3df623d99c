package com.taldario.locker.anim;

import android.view.animation.Animation;

/**
 * Animation listener for callers that only need some of the callbacks.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
