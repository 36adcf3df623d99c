/*
 * Builds float ValueAnimators and keeps a shared static set of animators that have started but
 * have not yet ended or been cancelled. The set is filled by one listener that addTracking
 * attaches.
 */
package com.taldario.lock.weather.other;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import java.util.HashSet;

public class AnimatorUtils {
    static HashSet<Animator> runningAnimators = new HashSet<Animator>();

    static Animator.AnimatorListener trackingListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            runningAnimators.add(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            runningAnimators.remove(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Android calls onAnimationEnd after onAnimationCancel, so the animator is removed
            // twice, and removing an absent element from a HashSet does nothing.
            runningAnimators.remove(animation);
        }
    };


    public static void addTracking(Animator anim) {
        anim.addListener(trackingListener);
    }

    public static ValueAnimator createFloatAnimator(View target, float... values) {
        if (target == null) {
            // Logs a fresh exception to capture the caller's stack trace; the animator is still
            // built and returned.
            Log.i("LauncherAnimUtils", "[catch]", new RuntimeException());
        }
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(values);
        addTracking(animator);
        return animator;
    }

}
