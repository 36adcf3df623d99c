/*
 * Shows a progress bar together with a "fly star" view that an ObjectAnimator slides across the
 * screen while the bar is visible. The layout is inflated into this FrameLayout at construction,
 * and its two child views are looked up by id. Visibility drives the state: setVisibility records
 * whether animation is allowed and, when the view is hidden, stops every animator. startAnimation
 * checks that flag before building a fresh translation animator, and starts it only when the
 * network is reported available.
 */
package org.solrirel.searchbrowser.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.interlaken.common.net.NetworkUtil;
import org.solrirel.searchbrowser.AppResources;
import org.solrirel.searchcommonui.anim.Interpolators;

public class FasterProgressBar extends FrameLayout {

    private ProgressBar progressBar;
    private View flyStar;

    /**
     * Set by setVisibility and true only while the view is VISIBLE; when false, startAnimation
     * only cancels the previous run and returns.
     */
    private boolean canAnimate = true;


    /**
     * Replaced on each startAnimation call, and cancelled both there and in stopAnimations.
     */
    private ObjectAnimator translationAnimator;
    private ObjectAnimator fadeAnimator;
    private ObjectAnimator pulseAnimator;


    public FasterProgressBar(Context context) {
        super(context);
        initViews();
    }

    public FasterProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // Only this constructor moves the inner progress bar onto a hardware layer.
        enableHardwareLayer();
    }

    private final void enableHardwareLayer() {
        if (getNormalProgressBar() != null) {
            getNormalProgressBar().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private final void initViews() {
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(
                AppResources.LayoutResources.tersearch_faster_progress_bar, this);
        flyStar = this.findViewById(
                AppResources.IdResources.fly_star);
        progressBar = (ProgressBar) findViewById(
                AppResources.IdResources.progress_bar);
    }

    public final void startAnimation() {
        try {
            // Cancelling first means repeated calls never leave two translations running on the
            // star at once, even when the method then returns early.
            if (this.translationAnimator != null) {
                this.translationAnimator.cancel();
            }

            if (!canAnimate) {
                return;
            }

            // Slides the star from one fifth of the screen width to the full width; on a 1080 px
            // wide display that is 216 px to 1080 px.
            translationAnimator = ObjectAnimator.ofFloat(flyStar, "translationX",
                    getResources().getDisplayMetrics().widthPixels / 5, getResources().getDisplayMetrics().widthPixels);
            translationAnimator.setDuration(900);
            translationAnimator.setInterpolator(Interpolators.PROGRESS);
            // Mode 1 is ValueAnimator.RESTART, so each repeat jumps back to the start position; a
            // repeat count of 50 gives 51 passes of 900 ms, about 46 s including the 100 ms delay.
            translationAnimator.setRepeatMode(1);
            translationAnimator.setRepeatCount(50);
            translationAnimator.setStartDelay(100);
            translationAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The star is made visible only when the animation actually begins, which is
                    // after the start delay.
                    flyStar.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            // Without a network, the animator is built and kept but never started.
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                translationAnimator.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each animator is cancelled in its own try block, so a failure on one does not skip the
     * others; removing listeners afterwards drops their callbacks once the animator is stopped.
     */
    public final void stopAnimations() {
        try {
            if (translationAnimator != null) {
                translationAnimator.cancel();
                translationAnimator.removeAllListeners();
            }
        } catch (Exception e) {
        }
        try {
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                fadeAnimator.removeAllListeners();
            }
        } catch (Exception e) {
        }
        try {
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator.removeAllListeners();
            }
        } catch (Exception e) {
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message whose what equals 4096 hides the view, and through setVisibility this also
            // stops the animators; other codes are ignored.
            switch (msg.what) {
                case 4096:
                    setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    public ProgressBar getNormalProgressBar() {
        return progressBar;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setVisibility(int visibility) {
        // The parent is updated first; any value other than VISIBLE, INVISIBLE or GONE alike,
        // blocks later startAnimation calls and cancels running animators.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            canAnimate = true;
        } else {
            canAnimate = false;
            stopAnimations();
        }
    }

}
