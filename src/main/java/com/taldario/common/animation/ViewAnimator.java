/*
 * Static helpers that start view animations, mostly ObjectAnimator property animators, sometimes
 * wrapped in an AnimatorSet; flipTransition instead chains two Rotate3dAnimation view animations.
 * Each call creates new animators and starts them at once, except alphaAnimator, which returns its
 * animator unstarted for the caller to run or combine. No state is kept between calls. Show paths
 * set the view VISIBLE before animating, and several hide paths set INVISIBLE or GONE only when
 * the animation ends, so the view stays drawable while it fades or shrinks.
 */
package com.taldario.common.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.util.Property;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.taldario.common.util.DensityUtils;

public class ViewAnimator {

    public static void shake(final View view) {
        if (view != null) {
            // The amplitude is 6dp converted to pixels, so the shake looks the same at every
            // screen density.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, DensityUtils.dpToPx(view.getContext(), 6));
            objectAnimator.setDuration(400);
            // CycleInterpolator maps time onto a sine of 1.5 cycles, so the translation swings
            // between +6dp and -6dp and ends back at 0 after 400 ms instead of resting at the end
            // value.
            objectAnimator.setInterpolator(new CycleInterpolator(1.5f));
            objectAnimator.start();
        }
    }

    public static void shakeWithDuration(final View view, int shakeDuration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // These keyframes are raw pixels, not dp. The nine values give eight equal segments, so a
        // shakeDuration of 800 makes each segment 100 ms, and the final 0 returns the view to its
        // resting place.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, 28, -28, 28, -28, 10, -10, 0);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(shakeDuration);
        animatorSet.start();
    }

    /**
     * Only View.TRANSLATION_X and View.TRANSLATION_Y are handled, compared by reference; any other
     * property, or a null view, starts nothing.
     */
    public static void animateTranslation(final View view, final Property property, final int value) {
        if (view == null) {
            return;
        }
        if (property == View.TRANSLATION_X) {
            // Same sine shake as shake, but with value as the amplitude in pixels instead of a
            // fixed 6dp.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, value);
            objectAnimator.setDuration(400);
            objectAnimator.setInterpolator(new CycleInterpolator(1.5f));
            objectAnimator.start();
        } else if (property == View.TRANSLATION_Y) {
            // Vertical moves run in two stages: 200 ms out from 0 to value, then the end listener
            // starts a second animator back to 0.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, property, 0, value);
            objectAnimator.setDuration(200);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, property, value, 0f);

                    objectAnimator.setDuration(600);
                    // The 600 ms return bounces against its end value 0, so the view settles where
                    // it started.
                    objectAnimator.setInterpolator(new BounceInterpolator());
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }
                    });
                    objectAnimator.start();
                }
            });
            objectAnimator.start();
        }
    }

    public static void circularReveal(final View content, final View parent, final View titleLayout, boolean show) {
        // Circular reveal needs API 21; below that the content only toggles visibility, with no
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The geometry is measured from parent and titleLayout, so both must already be laid
            // out; before layout their sizes are 0.
            int revealHeight = parent.getHeight() - DensityUtils.dpToPx(parent.getContext(), 12);
            // The center sits one and a half title widths in from the parent's right edge: a 1080
            // px parent with a 120 px title gives centerX 900. centerY is half of the parent
            // height minus 12dp.
            int centerX = parent.getWidth() - titleLayout.getWidth() * 3 / 2;
            int centerY = revealHeight / 2;
            int distance = Math.min(parent.getWidth(), revealHeight);
            if (show) {
                content.setVisibility(View.VISIBLE);
                // Showing grows the circle from radius 0 to twice the parent width, wide enough to
                // cover the content from that center.
                Animator anim = ViewAnimationUtils.createCircularReveal(content, centerX, centerY, 0, parent.getWidth() * 2);
                anim.setDuration(400);
                anim.start();
            } else {
                // Hiding shrinks the circle from the smaller of the width and the reveal height
                // down to radius 10. The end listener then hides the rest by making the content
                // INVISIBLE.
                Animator anim = ViewAnimationUtils.createCircularReveal(content, centerX, centerY, distance, 10);
                anim.setDuration(200);
                anim.start();
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        content.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else {
            if (show) {
                content.setVisibility(View.VISIBLE);
            } else {
                // The pre-21 hide uses GONE, so the content also gives up its layout space, unlike
                // the INVISIBLE used after the animated hide.
                content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips fromView away and toView in like a card. The first half turns fromView from 0 to 90
     * degrees while it recedes; when that ends, the second half turns toView from -90 to 0 while
     * it comes forward. The listener gets one start when the first half starts and one end when
     * the second half ends, each with a null Animator argument. The returned animation is only the
     * first half.
     */
    public static Animation flipTransition(final View fromView, final View toView, int duration, float offsetFactor, final Animator.AnimatorListener listener) {

        final float centerX = fromView.getWidth();
        final float centerY = fromView.getHeight();

        // The pivot is the view's center and the depth is its width times offsetFactor, so a 400
        // px view with offsetFactor 0.5 recedes up to 200 px. reverse true makes the depth grow
        // over this half.
        final Rotate3dAnimation rotationAnimation = new Rotate3dAnimation(0, 90, centerX / 2.0f, centerY / 2.0f, centerX * offsetFactor, true);
        rotationAnimation.setDuration(duration);
        // AccelerateInterpolator(2) starts slow and speeds up toward the edge-on 90 degree point,
        // where the views swap.
        rotationAnimation.setInterpolator(new AccelerateInterpolator(2));
        // Set up a listener for the halfway point
        rotationAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(null);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // at the end of the rotation
                // switch over the layout
                // start the animation rotating back

                final Rotate3dAnimation rotationAnimation = new Rotate3dAnimation(-90, 0, fromView.getWidth() / 2, fromView.getHeight() / 2, fromView.getWidth() * offsetFactor, false);
                // reverse false makes the depth fall from width times offsetFactor to 0, so the
                // incoming view ends flat at its normal position; DecelerateInterpolator slows it
                // into place.
                rotationAnimation.setDuration(duration);
                rotationAnimation.setInterpolator(new DecelerateInterpolator());
                rotationAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The views swap only when the second half starts, so fromView stays
                        // visible through the whole first half.
                        toView.setVisibility(View.VISIBLE);
                        fromView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (listener != null) {
                            listener.onAnimationEnd(null);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                toView.setAnimation(rotationAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fromView.startAnimation(rotationAnimation);
        return rotationAnimation;
    }

    public static void fadeIn(final View view) {
        // The view is made VISIBLE before the alpha starts at 0, so it fades in from transparent
        // instead of appearing at once.
        view.setVisibility(View.VISIBLE);
        final AnimatorSet fadeInAnim = new AnimatorSet();
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
        alphaAnim.setDuration(800);
        fadeInAnim.playTogether(alphaAnim);
        fadeInAnim.start();
    }

    public static void fade(final View view, final boolean show, final long duration) {
        final AnimatorSet fadeAnim = new AnimatorSet();
        final ObjectAnimator alphaAnim;
        if (show) {
            view.setVisibility(View.VISIBLE);
            // Showing fades up to 0.6 rather than full opacity. Hiding goes from 0.6 to 0 and
            // leaves visibility unchanged, so the view stays laid out at alpha 0.
            alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 0.6f);
        } else {
            alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.6f, 0.0f);
        }
        alphaAnim.setDuration(duration);
        fadeAnim.playTogether(alphaAnim);
        fadeAnim.start();
    }

    public static void fadeRange(final View view, final boolean show, final long duration, float fromAlpha, float endAlpha) {
        if (view == null) {
            return;
        }
        final AnimatorSet fadeAnim = new AnimatorSet();
        final ObjectAnimator alphaAnim;
        // Both branches animate fromAlpha to endAlpha. show only decides visibility: VISIBLE
        // before the fade, or INVISIBLE after it ends.
        if (show) {
            view.setVisibility(View.VISIBLE);
            alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, endAlpha);
        } else {
            alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, endAlpha);
        }
        alphaAnim.setDuration(duration);
        fadeAnim.playTogether(alphaAnim);
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // show is captured as a final parameter, so the end callback knows whether this
                // run was a hide.
                if (!show) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        fadeAnim.start();
    }

    public static void fadeRangeWithListener(final View view, final boolean show, final long duration, float fromAlpha, float endAlpha, final Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        final AnimatorSet fadeAnim = new AnimatorSet();
        final ObjectAnimator alphaAnim;
        if (show) {
            view.setVisibility(View.VISIBLE);
            alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, endAlpha);
        } else {
            alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, endAlpha);
        }
        alphaAnim.setDuration(duration);
        fadeAnim.playTogether(alphaAnim);
        // Visibility is updated before the caller's listener runs, so the listener sees the final
        // state. Only the end callback is forwarded, not start, cancel or repeat.
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.INVISIBLE);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        fadeAnim.start();
    }

    public static void pulse(final View view, final long duration) {
        AnimatorSet set = new AnimatorSet();
        // Each scale runs 1 to 1.6 and back to 1 over the duration, so the peak comes at the
        // halfway point. Both axes play together to keep the aspect ratio.
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.6f, 1.0f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.6f, 1.0f)
        );
        set.setDuration(duration);
        set.start();
    }

    public static ObjectAnimator alphaAnimator(final View toView, final float from, final float to, long duration) {
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(toView, View.ALPHA, from, to);
        // Visibility is set only when the animator actually starts, so it can sit delayed in a set
        // without showing the view early. The caller must start it.
        alphaIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                toView.setVisibility(View.VISIBLE);
            }
        });
        alphaIn.setDuration(duration);
        return alphaIn;
    }

    public static void zoomIn(View view) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // Scale reaches 1 after 500 ms while alpha keeps rising until 800 ms, so the set finishes
        // at 800 ms.
        ObjectAnimator objectAnimatorClickX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.7f, 1f);
        ObjectAnimator objectAnimatorClickY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.7f, 1f);
        objectAnimatorClickX.setDuration(500);
        objectAnimatorClickY.setDuration(500);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
        alphaAnim.setDuration(800);

        set.playTogether(objectAnimatorClickX, objectAnimatorClickY, alphaAnim);
        set.start();

    }
}
