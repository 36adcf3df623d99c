/*
 * Animates a view's background color from the normal button color to white. On Lollipop and later,
 * the animation is added to the animator set from BaseAnimator. On older versions, an int animator
 * with an ARGB evaluator is built and started at once by itself, outside that shared set.
 */
package com.zalrelin.guide.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zalrelin.guide.R;

public class ColorTransitionAnimator extends BaseAnimator {
    @Override
    protected void animate(View view) {
        Context context = view.getContext();
        int startColor = ContextCompat.getColor(context, R.color.btn_normal_color);
        int endColor = ContextCompat.getColor(context, android.R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getAnimatorSet().playTogether(ObjectAnimator.ofArgb(view, "backgroundColor", startColor, endColor));
        } else {
            ObjectAnimator animator = ObjectAnimator.ofInt(view,
                    "backgroundColor", startColor, endColor);
            // Without ArgbEvaluator, the packed color ints would be interpolated as plain numbers
            // and the colors would pass through wrong hues.
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        }
    }
}
