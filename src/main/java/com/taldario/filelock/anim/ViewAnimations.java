/*
 * Three static show or hide animations for views. Showing sets a view VISIBLE before it animates
 * so the motion can be seen. Hiding sets it GONE in the end listener once the motion is over. Each
 * animation starts from fixed values, so a view caught mid-animation jumps to the start value.
 */
package com.taldario.filelock.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.taldario.common.util.DensityUtils;

public class ViewAnimations {

    /**
     * Over 200ms, topView slides from or to 40dp above and bottomView from or to 40dp below, while both
     * fade. Showing sets both VISIBLE first, so the motion can be seen.
     */
    public static void animatePairSlide(final View topView, final View bottomView, final boolean show) {
        AnimatorSet set = new AnimatorSet();
        // Taken from bottomView's context and used for both views, so they move apart by the same
        // amount in opposite directions.
        int distance = DensityUtils.dpToPx(bottomView.getContext(), 40.0f);
        ObjectAnimator t1a, a1a, t2a, a2a;
        if (show) {
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            t1a = ObjectAnimator.ofFloat(topView, View.TRANSLATION_Y, -distance, 0f);
            a1a = ObjectAnimator.ofFloat(topView, View.ALPHA, 0f, 1f);
            t2a = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, distance, 0f);
            a2a = ObjectAnimator.ofFloat(bottomView, View.ALPHA, 0f, 1f);
        } else {
            t1a = ObjectAnimator.ofFloat(topView, View.TRANSLATION_Y, 0f, -distance);
            a1a = ObjectAnimator.ofFloat(topView, View.ALPHA, 1f, 0f);
            t2a = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0f, distance);
            a2a = ObjectAnimator.ofFloat(bottomView, View.ALPHA, 1f, 0f);
        }
        // All four animators take the 200 ms duration set on the set, so both views finish
        // together.
        set.playTogether(t1a, t2a, a1a, a2a);
        set.setDuration(200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    topView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                }
            }
        });
        set.start();
    }

    /**
     * Fades one view's alpha between 0 and 1 over 400 ms, twice as long as the pair slide, and
     * leaves its position unchanged.
     */
    public static void fadeView(final View view, final boolean show) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim;
        if (show) {
            view.setVisibility(View.VISIBLE);
            anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        } else {
            anim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        }
        set.playTogether(anim);
        set.setDuration(400);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        set.start();
    }

    /**
     * Moves a view vertically over 300 ms between 100 dp below its place and its place, without
     * touching alpha; a null view is ignored and no animation starts.
     */
    public static void slideView(final View view, final boolean show) {
        if (null == view)
            return;
        ObjectAnimator anim;
        if (show) {
            view.setVisibility(View.VISIBLE);
            anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, DensityUtils.dpToPx(view.getContext(), 100F), 0f);
        } else {
            anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, DensityUtils.dpToPx(view.getContext(), 100F));
        }
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null == view)
                    return;
                if (!show) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        anim.start();
    }
}
