/*
 * Runs a lock-screen icon through a timed cycle: rocket, then the account avatar, then a points
 * view or a no-ad view chosen by the cached credit score, then back to the rocket. Each step is a
 * Handler message. sendStep clears the queue before posting, so at most one step is ever pending.
 * Each show method sets state, replaces the icon's click action and animates the new drawable in.
 * scheduleNextStep reads state to resume the cycle from wherever it stands. While ChargingManager
 * reports tracking, the handler and the animation end listeners fall back to the rocket image and
 * stop the cycle.
 */
package com.taldario.battery.shuffle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.battery.ChargingManager;
import com.taldario.common.anim.AnimUtils;
import com.taldario.common.image.CircleTransform;
import com.taldario.common.util.DensityUtils;
import com.taldario.common.util.FingerprintUtil;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.stats.EventReporter;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.List;

import org.ellalor.account.core.model.AccountInfo;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.entity.GoodsModel;
import org.ellalor.credit.manager.CreditPreferences;

/**
 * Manages the shuffle icon shown on the lock screen.
 * Cycles through: rocket -> avatar -> points/no-ad based on the credit score.
 */
public class ShuffleCardView {

    // State constants
    private static final int STATE_IDLE = -1;
    /**
     * The avatar, points, no-ad and rocket values equal the matching MSG_ codes, but state is only
     * compared in scheduleNextStep and never posted. STATE_IDLE is just the starting value, for
     * which scheduleNextStep schedules nothing.
     */
    private static final int STATE_AVATAR = 0;
    private static final int STATE_POINTS = 1;
    private static final int STATE_NO_AD = 2;
    private static final int STATE_ROCKET = 4;

    // Animation delay constants (ms)
    private static final long DELAY_NEXT_STEP = 3000L;
    /**
     * The rocket stays for 4 s before the avatar returns; every other step waits 3 s.
     */
    private static final long DELAY_ROCKET_STEP = 4000L;

    // Message what codes
    private static final int MSG_SHOW_AVATAR = 0;
    private static final int MSG_SHOW_POINTS = 1;
    private static final int MSG_SHOW_NO_AD = 2;
    /**
     * The only step that shows nothing: it picks points or no-ad and posts that with zero delay.
     */
    private static final int MSG_CHECK_POINTS = 3;
    private static final int MSG_SHOW_ROCKET = 4;

    /**
     * Caps how many times the points tip can appear per day. The points click also writes this
     * value to hide the tip for the rest of that day.
     */
    private static final int MAX_POINT_TIPS = 3;

    private Context context;
    private int state = STATE_IDLE;

    private ImageView iconView;
    private TextView descView;
    private TextView pointsView;

    /**
     * Computed once in the constructor and never refreshed, so goods loaded later are not seen by
     * this instance.
     */
    private boolean hasPoints; // whether credit goods are available
    /**
     * Per-instance flag, so one instance shows the tip at most once even if the daily count allows
     * more.
     */
    private boolean pointTipShown;
    private Drawable avatarDrawable;
    /**
     * One-shot request set in MSG_CHECK_POINTS and consumed by pulseView when the next icon
     * animation ends.
     */
    private boolean pendingBounce;
    /**
     * Created lazily on the first rocket click, then reused; released in pause.
     */
    private BoostTimer rocketLauncher;
    /**
     * The no-argument Handler binds to the creating thread's Looper, so this object must be built
     * on a thread that has one, such as the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Checked before every step. reset empties the queue and posts nothing, so the cycle
            // stays stopped until setActive or a load callback schedules again.
            if (ChargingManager.getInstance(context).isTracking()) {
                reset();
                return;
            }
            switch (msg.what) {
                // avatarDrawable is cached by loadAvatar. If it is null, showIcon falls back to
                // the default header icon.
                case MSG_SHOW_AVATAR:
                    if (avatarDrawable != null) {
                        showIcon(iconView, avatarDrawable);
                    } else {
                        showIcon(iconView, null);
                    }
                    sendStep(MSG_CHECK_POINTS, DELAY_NEXT_STEP);
                    break;
                case MSG_SHOW_POINTS:
                    showPoints(iconView);
                    sendStep(MSG_SHOW_ROCKET, DELAY_NEXT_STEP);
                    break;
                case MSG_SHOW_NO_AD:
                    showNoAd(iconView);
                    sendStep(MSG_SHOW_ROCKET, DELAY_NEXT_STEP);
                    break;
                // Converts the one-shot enabled flag into a pending bounce and marks it shown, so
                // the next icon animation pulses once.
                case MSG_CHECK_POINTS:
                    if (LockerFlags.getInstance().isEnabled()) {
                        pendingBounce = true;
                        LockerFlags.getInstance().setEnabled(false);
                        LockerFlags.getInstance().setShown(true);
                    }
                    long score = CreditPreferences.getScore(context);
                    // A score of zero or below counts as no points, so the no-ad view is shown
                    // instead.
                    if (score > 0) {
                        sendStep(MSG_SHOW_POINTS, 0);
                    } else {
                        sendStep(MSG_SHOW_NO_AD, 0);
                    }
                    break;
                case MSG_SHOW_ROCKET:
                    showRocket(iconView);
                    // Leaving the points/no-ad step also hides any points tip that
                    // maybeShowPointTip faded in.
                    pointsView.setVisibility(View.GONE);
                    sendStep(MSG_SHOW_AVATAR, DELAY_ROCKET_STEP);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Keeps the application context rather than the one passed in. If shuffleView is null, all
     * views stay null; setActive then returns at once and every show method returns early.
     */
    public ShuffleCardView(Context context, RelativeLayout shuffleView, TextView pointsTip) {
        this.context = context.getApplicationContext();
        if (shuffleView != null) {
            iconView = (ImageView) shuffleView.findViewById(R.id.wallpaper);
            descView = (TextView) shuffleView.findViewById(R.id.tv_desc);
            pointsView = pointsTip;
        }

        List<GoodsModel> goods = CreditSdk.getApi().getGoods();
        // True only for a non-null, non-empty goods list.
        hasPoints = goods == null ? false : !(goods.isEmpty());
    }

    /**
     * true restarts from the rocket and loads the avatar. false only resumes from the current
     * state, which does nothing while state is still STATE_IDLE.
     */
    public void setActive(boolean active) {
        if (iconView == null) {
            return;
        }
        if (active) {
            showIdleCards();
        } else {
            scheduleNextStep();
        }
    }

    /**
     * The avatar load finishes asynchronously. Its callback shows the avatar and schedules the
     * next step, so the cycle continues from the avatar state. With no account, the default icon
     * is shown at once.
     */
    private void showIdleCards() {
        showRocket(iconView);
        loadAvatar(iconView);
    }

    private void loadAvatar(final ImageView icon) {
        AccountInfo acct = AccountSession.getAccountInfo(context);
        if (acct != null) {
            Glide.with(context)
                    .load(acct.pictureUrl)
                    .transform(new CircleTransform(context))
                    .into(new ViewTarget<ImageView, GlideDrawable>(icon) {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                      GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Cached before the tracking check, so a later MSG_SHOW_AVATAR can
                            // reuse it even if it is not shown now.
                            avatarDrawable = resource;
                            // While tracking, nothing is shown and no step is scheduled, so the
                            // cycle does not start.
                            if (ChargingManager.getInstance(context).isTracking()) return;
                            if (avatarDrawable != null) {
                                showIcon(icon, avatarDrawable);
                            } else {
                                showIcon(icon, null);
                            }
                            scheduleNextStep();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (ChargingManager.getInstance(context).isTracking()) return;
                            showIcon(icon, null);
                            scheduleNextStep();
                        }
                    });
        } else {
            // No signed-in account: the same default-icon path as a failed load.
            if (ChargingManager.getInstance(context).isTracking()) return;
            showIcon(icon, null);
            scheduleNextStep();
        }
    }

    /**
     * Sets STATE_AVATAR whether the real avatar or the default icon is shown. Uses the slide-in
     * path, and records stats event 1402 on each display.
     */
    private void showIcon(ImageView icon, Drawable avatar) {
        if (icon == null) return;
        state = STATE_AVATAR;
        Drawable drawable = avatar != null ? avatar : context.getResources().getDrawable(R.drawable.ic_account_header);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockerLauncher.openLockerSettings(context, 3);
                com.taldario.stats2.EventReporter.reportAction("lock_screen", "click_account");
            }
        });

        // The slide path runs a 0 to 1 alpha animator right after setting alpha, so the 0.9 only
        // holds until that animator starts.
        animateIn(icon, drawable, 0.9f, null, true);
        EventReporter.recordEvent(1402);
    }

    /**
     * Fades the description text out, then uses animateSwap: a fade out, followed by the rocket
     * sliding in from the lower left.
     */
    private void showRocket(ImageView icon) {
        if (icon == null) return;
        state = STATE_ROCKET;
        if (descView != null) AnimUtils.fadeText(descView, false, 100);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rocketLauncher == null) {
                    rocketLauncher = new BoostTimer(context, 3);
                }
                // The same BoostTimer is reused on every later click until pause releases it.
                rocketLauncher.startBooster();
                com.taldario.stats2.EventReporter.reportAction("lock_screen", "click_rocket");
            }
        });

        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_shuffle_rocket);
        animateSwap(icon, drawable, 0.8f, null);
    }

    /**
     * Shows the cached score as text and animates the points icon in without sliding. Finally it
     * may fade in the daily points tip.
     */
    private void showPoints(ImageView icon) {
        if (icon == null) return;
        state = STATE_POINTS;
        if (descView != null) {
            long cachedScore = CreditPreferences.getScore(context);
            descView.setText(String.valueOf(cachedScore));
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the count to the cap makes shouldShowPointTip return false. This holds
                // only while the stored tip date is today; on another day the count is reset to 0.
                ChargingPrefs.putInt(context, "key_shuffle_p_tip", MAX_POINT_TIPS);
                LockerLauncher.openLockerSettings(context, 6);
                com.taldario.stats2.EventReporter.reportAction("lock_screen", "click_point");
            }
        });
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_account_points);
        animateIn(icon, drawable, 1f, descView, false);

        // show popup tip here
        maybeShowPointTip();
    }

    /**
     * Like showPoints but without text or a tip; the 0.7 alpha is passed through to animateIn.
     */
    private void showNoAd(ImageView icon) {
        if (icon == null) return;
        state = STATE_NO_AD;
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_no_ad);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockerLauncher.openLockerSettings(context, 7);
                com.taldario.stats2.EventReporter.reportAction("lock_screen", "click_no_ad");
            }
        });

        animateIn(icon, drawable, 0.7f, null, false);
    }

    /**
     * shouldShowPointTip runs first on every call, so its daily counter reset happens even when
     * hasPoints is false. When all three conditions hold, the tip fades in over 500 ms, the count
     * and date are stored, and LockerFlags is marked pending.
     */
    private void maybeShowPointTip() {
        boolean shouldShowTip = shouldShowPointTip();
        if (hasPoints && !pointTipShown && shouldShowTip) {
            AnimUtils.animateAlpha(pointsView, 0.f, 1.f, 500).start();
            recordPointTipShown();
            pointTipShown = true;
            LockerFlags.getInstance().setPending(true);
        }
    }

    /**
     * Resets the counter when the last tip was not shown today. For example, last = 0 (never
     * shown) makes isToday false, so count becomes 0 and the result is true. A count of 3 stored
     * today gives false.
     */
    private boolean shouldShowPointTip() {
        int count = ChargingPrefs.getInt(context, "key_shuffle_p_tip", 0);
        long last = ChargingPrefs.getLong(context, "key_shuffle_p_tip_date", 0);
        if (!DateUtils.isToday(last)) {
            ChargingPrefs.putInt(context, "key_shuffle_p_tip", 0);
            count = 0;
        }
        return count < MAX_POINT_TIPS;
    }

    /**
     * Stamps today's date first, then adds one to the count, never above the cap. For example, a
     * count of 2 becomes 3, so the next check the same day returns false.
     */
    private void recordPointTipShown() {
        ChargingPrefs.putLong(context, "key_shuffle_p_tip_date", System.currentTimeMillis());
        int count = ChargingPrefs.getInt(context, "key_shuffle_p_tip", 0);
        if (count < MAX_POINT_TIPS) ChargingPrefs.putInt(context, "key_shuffle_p_tip", ++count);
    }

    /**
     * Beyond reset, clears the LockerFlags shown and pending flags set by the cycle and the tip,
     * and releases the booster.
     */
    public void pause() {
        reset();
        LockerFlags.getInstance().setShown(false);
        LockerFlags.getInstance().setPending(false);
        if (rocketLauncher != null) rocketLauncher.release();

    }

    /**
     * Drops any queued step and restores the rocket image without animating. Animators already
     * running are not cancelled here, so their end listeners still fire afterwards.
     */
    public void reset() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        resetViews();
    }

    private void resetViews() {
        if (descView != null) descView.setVisibility(View.GONE);
        if (pointsView != null) pointsView.setVisibility(View.GONE);
        // With state set to rocket, a later scheduleNextStep brings the avatar back after 4 s.
        state = STATE_ROCKET;
        if (iconView != null) iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_shuffle_rocket));
    }

    /**
     * Clearing first keeps at most one step queued. A delay of 0 still runs on a later Looper
     * pass, not inside this call.
     */
    private void sendStep(int what, long delay) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * Has four paths. If FingerprintUtil reports support: a slide or a fade. Otherwise: a slide or
     * a Y-axis flip. Each path swaps the drawable when its first animator ends, fades descView in,
     * and calls pulseView at the very end.
     */
    private void animateIn(final ImageView iconView,
                           final Drawable drawable, final float alpha,
                           final TextView descView, boolean slideIn) {
        iconView.setVisibility(View.VISIBLE);
        if (FingerprintUtil.isSupported()) {
            if (slideIn) {
                 AnimatorSet slideAnim = buildSlideAnimator(iconView, false);
                 slideAnim.setDuration(400);
                 slideAnim.addListener(new AnimatorListenerAdapter() {
                      @Override
                      public void onAnimationEnd(Animator animation) {
                          iconView.setAlpha(alpha);
                          iconView.setImageDrawable(drawable);
                          if (descView != null) AnimUtils.fadeText(descView, true, 200);
                          ObjectAnimator inAnim = ObjectAnimator.ofFloat(iconView, View.ALPHA, 0, 1f);
                          inAnim.setDuration(300);
                          inAnim.addListener(new AnimatorListenerAdapter() {
                              @Override
                              public void onAnimationEnd(Animator animation) {
                                  pulseView(iconView);
                              }
                          });
                          inAnim.start();
                          // Tracking may have started during the 400 ms slide. resetViews then
                          // puts back the rocket image and hides the texts, though the fade-in
                          // still runs.
                          if (ChargingManager.getInstance(context).isTracking()) resetViews();
                      }
                  });
                 slideAnim.start();
            } else {
                // Fade-only swap: 300 ms out, then the drawable is replaced and faded back in from
                // 0.
                ObjectAnimator alphaOut = ObjectAnimator.ofFloat(iconView, View.ALPHA, 1f, 0.f);
                alphaOut.setDuration(300);
                alphaOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        iconView.setAlpha(alpha);
                        iconView.setImageDrawable(drawable);
                        if (descView != null) AnimUtils.fadeText(descView, true, 200);
                        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(iconView, View.ALPHA, 0.f, 1f);
                        alphaIn.setDuration(300);
                        alphaIn.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                pulseView(iconView);
                            }
                        });
                        alphaIn.start();
                        if (ChargingManager.getInstance(context).isTracking()) resetViews();
                    }
                });
                alphaOut.start();
            }
        } else {
            if (slideIn) {
                AnimatorSet slideAnim = buildSlideAnimator(iconView, false);
                slideAnim.setDuration(400);
                slideAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        iconView.setAlpha(alpha);
                        iconView.setImageDrawable(drawable);
                        if (descView != null) AnimUtils.fadeText(descView, true, 200);
                        ObjectAnimator inAnim = ObjectAnimator.ofFloat(iconView, View.ALPHA, 0, 1f);
                        inAnim.setDuration(300);
                        inAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                pulseView(iconView);
                            }
                        });
                        inAnim.start();
                        if (ChargingManager.getInstance(context).isTracking()) resetViews();
                    }
                });
                slideAnim.start();
            } else {
                // Flip swap. The icon turns 0 to 90 degrees, jumps to 270 and turns on to 360. It
                // is edge-on at 90 and 270, so the drawable change is hidden, and no alpha
                // animator here overrides the passed alpha.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(iconView,
                        View.ROTATION_Y, 0f, 90f);
                animator1.setDuration(300);
                animator1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reading the angle back gives 270, the start of the second half of the
                        // turn.
                        iconView.setRotationY(270);
                        float currentAngle = iconView.getRotationY();
                        iconView.setAlpha(alpha);
                        iconView.setImageDrawable(drawable);
                        if (descView != null) AnimUtils.fadeText(descView, true, 200);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iconView,
                                View.ROTATION_Y, currentAngle, 360f);
                        animator2.setDuration(300);
                        animator2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                pulseView(iconView);
                            }
                        });
                        animator2.start();
                        if (ChargingManager.getInstance(context).isTracking()) resetViews();
                    }
                });
                animator1.start();
            }
        }
    }

    /**
     * Runs only when pendingBounce is set, and clears the flag first so the bounce plays once.
     * setDuration on the set applies 600 ms to each scale animator, and a repeat count of 2 means
     * three runs: three 1 to 1.4 to 1 pulses, about 1.8 s in all.
     */
    private void pulseView(final ImageView iconView) {
        if (this.pendingBounce && iconView != null) {
            this.pendingBounce = false;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, 1f, 1.4f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, 1f, 1.4f, 1f);
            scaleX.setRepeatMode(ValueAnimator.RESTART);
            scaleY.setRepeatMode(ValueAnimator.RESTART);
            scaleX.setRepeatCount(2);
            scaleY.setRepeatCount(2);
            animatorSet.setDuration(600);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();
        }
    }

    /**
     * Fades the old icon out over 300 ms, then slides the new one in. buildSlideAnimator sets
     * alpha to 0 and fades to 1, which replaces the alpha passed here.
     */
    private void animateSwap(final ImageView iconView,
                             final Drawable drawable, final float alpha,
                             final TextView descView) {
        iconView.setVisibility(View.VISIBLE);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iconView, View.ALPHA, 1f, 0.f);
        animator1.setDuration(300);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iconView.setAlpha(alpha);
                iconView.setImageDrawable(drawable);
                if (descView != null) AnimUtils.fadeText(descView, true, 200);
                AnimatorSet slideIn = buildSlideAnimator(iconView, true);
                slideIn.setDuration(400);
                slideIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        pulseView(iconView);
                    }
                });
                slideIn.start();
            }
        });

        animator1.start();
    }


    /**
     * true builds an entry from 50 dp left and 50 dp below to the origin while fading 0 to 1. It
     * sets alpha 0 at once so the view does not show before the set starts. false builds an exit
     * 60 dp right and 60 dp up while fading 0.9 to 0.
     */
    private AnimatorSet buildSlideAnimator(final View view, boolean inOut) {
        AnimatorSet anim = new AnimatorSet();
        if (inOut) {
            view.setAlpha(0.f);
            ObjectAnimator transX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                    -DensityUtils.dpToPx(context, 50), 0);
            ObjectAnimator transY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                    DensityUtils.dpToPx(context, 50), 0);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0.f, 1f);
            anim.playTogether(transX, transY, fadeIn);
        } else {
            ObjectAnimator transX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                    0, DensityUtils.dpToPx(context, 60));
            ObjectAnimator transY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                    0, -DensityUtils.dpToPx(context, 60));
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 0.9f, 0.f);
            // Both callers of the exit set 400 ms on the whole set, which replaces this 300 ms.
            fadeOut.setDuration(300);
            anim.playTogether(transX, transY, fadeOut);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Moves the view back to its resting spot, so the next drawable appears in
                    // place after the exit.
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                }
            });
        }
        return anim;
    }

    /**
     * Resumes the cycle from the current state with that state's delay. From the avatar state it
     * reads the score directly instead of posting MSG_CHECK_POINTS, so the LockerFlags bounce
     * check is skipped on this path.
     */
    private void scheduleNextStep() {
        if (state == STATE_ROCKET) {
            sendStep(MSG_SHOW_AVATAR, DELAY_ROCKET_STEP);
        } else if (state == STATE_AVATAR) {
            if (CreditPreferences.getScore(context) > 0) {
                sendStep(MSG_SHOW_POINTS, DELAY_NEXT_STEP);
            } else {
                sendStep(MSG_SHOW_NO_AD, DELAY_NEXT_STEP);
            }
        } else if (state == STATE_POINTS) {
            sendStep(MSG_SHOW_ROCKET, DELAY_NEXT_STEP);
        } else if (state == STATE_NO_AD) {
            sendStep(MSG_SHOW_ROCKET, DELAY_NEXT_STEP);
        }
    }

}
