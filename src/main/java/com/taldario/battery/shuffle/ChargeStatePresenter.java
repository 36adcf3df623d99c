/*
 * Drives the unlock and charging captions on the lock screen with a self-rescheduling message
 * loop. In normal mode the unlock text fades in, stays six seconds, fades out and returns three
 * seconds later; in charging mode the unlock text and the charging text take turns.
 * setChargingMode, startAnimation, restartAnimation and beginSlide each clear or replace the
 * pending messages before starting a cycle, and stopAnimation halts it. beginSlide shows a slide
 * prompt that the msgHidePrompt step later swaps back for the shimmer. Every view call assumes a
 * non-null layout was given to the constructor.
 */
package com.taldario.battery.shuffle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.battery.ChargingManager;
import com.taldario.battery.model.BatteryEvent;
import com.taldario.common.animation.ViewAnimator;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.DensityUtils;
import com.taldario.lock.weather.ui.EnhancedTextView;
import com.taldario.locker.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class ChargeStatePresenter implements View.OnClickListener {

    /**
     * Message codes for the handler; each handled step schedules the next one itself.
     */
    private final int msgShowUnlock = 0;

    private final int msgHideUnlock = 1;

    private final int msgShowCharging = 2;

    private final int msgHideCharging = 3;

    private final int msgHidePrompt = 4;

    private final int msgPromptSlide = 5;

    private RelativeLayout layout;

    private Context context;

    private EnhancedTextView unlockText;

    private ImageView indicator;

    private TextView chargingText;

    private View slidePrompt;

    private ShimmerFrameLayout shimmerLayout;

    private boolean chargingMode = false;

    private boolean animating;

    /**
     * durationMedium and durationLong are both 6000 ms.
     */
    private final long durationShort = 2000;

    private final long durationMedium = 6000;

    private final long durationLong = 6000;

    private final long durationPrompt = 3000;

    /**
     * A null layout leaves every view and the context null, so later calls would throw.
     */
    public ChargeStatePresenter(Context context, RelativeLayout chargingLayout) {
        if (chargingLayout == null) {
            return;
        }

        this.context = context;
        this.layout = chargingLayout;

        bindViews(layout);
    }

    private void bindViews(RelativeLayout layout) {
        shimmerLayout = (ShimmerFrameLayout) layout.findViewById(R.id.unlock_shimmer_layout);
        shimmerLayout.setDuration(3000);
        shimmerLayout.setOnClickListener(this);
        shimmerLayout.setBaseAlpha(0.5f);
        unlockText = (EnhancedTextView) layout.findViewById(R.id.ll_unlock_shimmer);
        chargingText = (TextView) layout.findViewById(R.id.charging_shimmer);
        slidePrompt = layout.findViewById(R.id.tv_camera_slide_prompt);
        indicator = (ImageView) layout.findViewById(R.id.image_shortcut_indicator);
    }

    /**
     * Drops all pending steps, then restarts the matching cycle: charging hides the unlock text
     * after 2000 ms, normal mode after 6400 ms.
     */
    public void setChargingMode(boolean isCharging){

        chargingMode = isCharging;

        handler.removeCallbacksAndMessages(null);

        if (isCharging) {
            // While the slide prompt is showing, it is cut short and the shimmer is restored
            // before the mode change.
            if (animating) {
                showShimmer();
                chargingText.setVisibility(View.INVISIBLE);
            }

            if (unlockText != null && unlockText.getVisibility() != View.VISIBLE) {
                ViewAnimator.fadeRange(unlockText, true, 200, 0, 1);
                ViewAnimator.fadeRange(indicator, true, 200, 0, 0.5f);
            }

            handler.removeMessages(msgHideCharging);
            handler.sendEmptyMessageDelayed(msgHideCharging, durationShort);
        } else {
            if (animating) {
                showShimmer();
                chargingText.setVisibility(View.INVISIBLE);

                ViewAnimator.fadeRange(unlockText, true, 200, 0, 1);
                ViewAnimator.fadeRange(indicator, true, 200, 0, 0.5f);
            } else if (unlockText != null && unlockText.getVisibility() != View.VISIBLE) {
                // Fades the charging text out first, then brings the unlock text in, so the two
                // captions never show together.
                ViewAnimator.fadeRangeWithListener(chargingText, false, 200, 1, 0, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewAnimator.fadeRange(unlockText, true, 200, 0, 1);
                        indicator.setVisibility(View.VISIBLE);
                    }
                });
            }

            handler.removeMessages(msgHideUnlock);
            handler.sendEmptyMessageDelayed(msgHideUnlock, durationMedium + 400);
        }
    }

    /**
     * Switches the captions instantly with no animation and leaves pending messages untouched.
     */
    public void showCharging(){
        chargingMode = true;
        unlockText.setVisibility(View.INVISIBLE);
        chargingText.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels every pending step and hides the slide prompt; in charging mode the unlock text and
     * indicator appear at once with zero-length fades.
     */
    private void resetViews() {
        updateIndicator();

        handler.removeCallbacksAndMessages(null);

        showShimmer();

        if (chargingMode) {
            ViewAnimator.fadeRange(unlockText, true, 0, 0, 1);
            ViewAnimator.fadeRange(indicator, true, 0, 0, 0.5f);

            chargingText.setVisibility(View.INVISIBLE);
        } else {
            unlockText.setVisibility(View.INVISIBLE);
        }
    }

    public void startAnimation() {

        resetViews();

        // When ChargingManager is tracking, the views are reset but no cycle is scheduled.
        if (ChargingManager.getInstance(context).isTracking()) {
            return;
        }

        if (chargingMode) {
            handler.sendEmptyMessageDelayed(msgHideCharging, durationShort);
        } else {
            handler.sendEmptyMessageDelayed(msgShowUnlock, durationPrompt);
        }
    }

    /**
     * In charging mode the views reset and the charging cycle restarts; otherwise a hidden unlock
     * text reappears after 3000 ms and a visible one hides after 6000 ms.
     */
    public void restartAnimation() {

        if (chargingMode) {
            resetViews();
            handler.removeMessages(msgHideCharging);
            handler.sendEmptyMessageDelayed(msgHideCharging, durationShort);
        } else if (null != unlockText && unlockText.getVisibility() != View.VISIBLE) {
            handler.removeMessages(msgShowUnlock);
            handler.sendEmptyMessageDelayed(msgShowUnlock, durationPrompt);
        } else {
            handler.removeMessages(msgHideUnlock);
            handler.sendEmptyMessageDelayed(msgHideUnlock, durationLong);
        }
    }

    public void setActive(boolean active) {
        if (active) {
            restartAnimation();
        } else {
            resetViews();
        }
    }

    public void stopAnimation() {
        handler.removeCallbacksAndMessages(null);
    }

    private void updateIndicator() {
        if (chargingMode) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts event 353 and replaces the shimmer with the slide prompt; animating stays true until
     * msgHidePrompt finishes its fade, and other calls check it to restore the shimmer.
     */
    public void beginSlide() {

        handler.removeCallbacksAndMessages(null);

        EventBus.getDefault().post(new BusEvent(353));

        shimmerLayout.setVisibility(View.INVISIBLE);

        if (indicator != null && indicator.getVisibility() != View.VISIBLE) {
            ViewAnimator.fadeRange(indicator, true, 400, 0, 0.5f);
        }

        ViewAnimator.fadeRange(slidePrompt, true, 400, 0, 1f);
        animating = true;

        // The prompt starts fading after 3000 - 600 = 2400 ms.
        handler.sendEmptyMessageDelayed(msgHidePrompt, durationPrompt - 600);
    }

    private void showShimmer() {
        shimmerLayout.setVisibility(View.VISIBLE);
        slidePrompt.setVisibility(View.INVISIBLE);
        animating = false;
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread
     * building the presenter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case msgShowUnlock:

                    ViewAnimator.fadeRange(unlockText, true, 600, 0, 1);
                    ViewAnimator.fadeRange(indicator, true, 600, 0, 0.5f);

                    // Show and hide reschedule each other: visible 6000 ms, then hidden 3000 ms,
                    // repeating until messages are cleared.
                    handler.sendEmptyMessageDelayed(msgHideUnlock, durationLong);
                    break;
                case msgHideUnlock:

                    ViewAnimator.fadeRange(unlockText, false, 800, 1, 0);
                    ViewAnimator.fadeRange(indicator, false, 800, 0.5f, 0);
                    handler.sendEmptyMessageDelayed(msgShowUnlock, durationPrompt);
                    break;
                case msgShowCharging:

                    ViewAnimator.fadeRangeWithListener(chargingText, false, 600, 1, 0, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ViewAnimator.fadeRange(unlockText, true, 600, 0, 1);
                        }
                    });

                    handler.sendEmptyMessageDelayed(msgHideCharging, durationPrompt + 200);
                    break;
                case msgHideCharging:

                    // Fades the unlock text out; when the fade ends the charging text comes in, or
                    // the unlock text returns if charging mode was turned off meanwhile.
                    ViewAnimator.fadeRangeWithListener(unlockText, false, 600, 1, 0, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (chargingMode) {
                                ViewAnimator.fadeRange(chargingText, true, 600, 0, 1);
                            } else {
                                ViewAnimator.fadeRange(unlockText, true, 200, 0, 1);
                            }
                        }
                    });

                    // Charging cycle: hide runs, show follows 6000 + 1200 = 7200 ms later, then
                    // hide again after 3000 + 200 = 3200 ms.
                    handler.sendEmptyMessageDelayed(msgShowCharging, durationMedium + 1200);
                    break;
                case msgHidePrompt:
                    // Fades the prompt out and restores the shimmer and unlock text, then resumes
                    // whichever cycle matches the current mode.
                    ViewAnimator.fadeRangeWithListener(slidePrompt, false, 400, 1f, 0, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            shimmerLayout.setVisibility(View.VISIBLE);

                            animating = false;

                            if (chargingMode) {
                                chargingText.setVisibility(View.INVISIBLE);
                            }

                            ViewAnimator.fadeRange(unlockText, true, 400, 0, 1);

                        }
                    });

                    if(chargingMode) {
                        handler.sendEmptyMessageDelayed(msgHideCharging, durationPrompt - 200);
                    } else{
                        handler.sendEmptyMessageDelayed(msgHideUnlock, durationMedium + 800);
                    }
                    break;
                case msgPromptSlide:
                    ViewAnimator.fadeRangeWithListener(slidePrompt, false, 400, 1f, 0, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            shimmerLayout.setVisibility(View.VISIBLE);

                            animating = false;

                            if (chargingMode) {
                                ViewAnimator.fadeRange(chargingText, true, 400, 0, 1);
                            } else {
                                unlockText.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only a charging status changes the text; other statuses keep the last caption.
     */
    public void updateBatteryInfo(BatteryEvent event) {
        if (event == null) {
            return;
        }

        int level = event.getLevel();

        if (event.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            // Example: level 100 gives "100% " plus the finished string; level 57 gives "57% "
            // plus the running string.
            if (level >= 100) {
                chargingText.setText("100% " + context.getResources().getString(R.string.battery_time_finish));
            } else {
                if (event.getRemainingTime() == -1) {
                    chargingText.setText(level + "% " + context.getResources().getString(R.string.battery_time_running));
                } else {
                    chargingText.setText(level + "% " + context.getResources().getString(R.string.battery_time_running));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.unlock_shimmer_layout) {
            // A tap on the shimmer nudges the whole layout by 8 dp along the x-axis.
            ViewAnimator.animateTranslation(layout, View.TRANSLATION_X, DensityUtils.dpToPx(v.getContext(),8));
        }
    }
}
