package com.taldario.common.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {
    public static Animator animateAlpha(View view, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(duration);
        return animator;
    }

    /** Fades the view in (made visible first) or out (made invisible at the end). */
    public static void fadeText(final View view, final boolean show, long duration) {
        view.animate().cancel();
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration).setListener(null).start();
        } else {
            view.animate().alpha(0f).setDuration(duration).setListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            }).start();
        }
    }
}
