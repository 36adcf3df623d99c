/*
 * Drives the alpha and clickability of three image buttons. While idle they blink in a looping,
 * staggered sequence. After a win they flash fast for a while and then fall back to the idle loop.
 * A click dims the button, disables it, reports its index and plays a press sound. Starting either
 * animation first ends any running one with its listeners removed, so the old end handlers do not
 * fire. Buttons created locked stay fully opaque and never animate. If any view is null the
 * constructor returns early, and both animation starts do nothing.
 */
package org.ellalor.game.jackpot.newlucky;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import org.ellalor.game.jackpot.anim.AnimatorEndListener;

public class WinButtonAnimator {

    private ImageView button1;
    private ImageView button2;
    private ImageView button3;
    /**
     * False when any view was null; both animation starts check it.
     */
    private boolean ready;
    private AnimatorSet idleAnimator;
    private AnimatorSet winAnimator;
    private OnButtonClickListener clickListener;
    private OnAnimationsDoneListener animationEndListener;
    /**
     * Fixed by the constructor; when true neither animation runs and clicks leave alpha unchanged.
     */
    private boolean locked;

    public interface OnButtonClickListener {
        public void onButtonClick(int index);
    }

    public interface OnAnimationsDoneListener {
        public void onAnimationsDone();
    }

    private void setButtonsClickable(boolean clickable) {
        button1.setClickable(clickable);
        button2.setClickable(clickable);
        button3.setClickable(clickable);
    }

    private void enableHardwareLayers() {
        button1.setLayerType(ImageView.LAYER_TYPE_HARDWARE, null);
        button2.setLayerType(ImageView.LAYER_TYPE_HARDWARE, null);
        button3.setLayerType(ImageView.LAYER_TYPE_HARDWARE, null);
    }

    private void disableHardwareLayers() {
        button1.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        button2.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        button3.setLayerType(ImageView.LAYER_TYPE_NONE, null);
    }

    public WinButtonAnimator(ImageView view1, ImageView view2, ImageView view3,
                             boolean locking) {
        if (view1 == null || view2 == null || view3 == null) {
            return;
        }
        ready = true;

        button1 = view1;
        button2 = view2;
        button3 = view3;

        // setup click events
        setupClickListeners();

        // Locked buttons start fully visible; unlocked ones start hidden and become visible only
        // through the animations.
        float alpha = locking ? 1.f : 0.f;

        view1.setAlpha(alpha);
        view2.setAlpha(alpha);
        view3.setAlpha(alpha);

        locked = locking;
    }

    /**
     * Starts the looping, staggered blink of the three buttons
     */
    public void startIdleAnimation() {
        if (!ready) {
            return;
        }

        if (locked) {
            return;
        }

        cancelAnimations();
        enableHardwareLayers();

        // Each 1000 ms cycle raises alpha from 0 to 0.8 over the first 30% (0.3 * 8/3 = 0.8) and
        // brings it back to 0 by 60%, then leaves it alone for the rest. Example: at 0.45, (0.6 -
        // 0.45) * 8/3 = 0.4.
        ValueAnimator idleAnimator1 = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        idleAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float vl = (float) valueAnimator.getAnimatedValue();
                if (vl <= 0.3) {
                    button1.setAlpha(vl * 8.f / 3.f);
                } else if (vl <= 0.6) {
                    button1.setAlpha((0.6f - vl) * 8.f / 3.f);
                }
            }
        });
        ValueAnimator idleAnimator2 = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        idleAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float vl = (float) valueAnimator.getAnimatedValue();
                if (vl <= 0.3) {
                    button2.setAlpha(vl * 8.f / 3.f);
                } else if (vl <= 0.6) {
                    button2.setAlpha((0.6f - vl) * 8.f / 3.f);
                }
            }
        });
        ValueAnimator idleAnimator3 = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        idleAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float vl = (float) valueAnimator.getAnimatedValue();
                if (vl <= 0.3) {
                    button3.setAlpha(vl * 8.f / 3.f);
                } else if (vl <= 0.6) {
                    button3.setAlpha((0.6f - vl) * 8.f / 3.f);
                }
            }
        });
        // The start delays offset the buttons by 200 and 400 ms; with equal 1000 ms repeats the
        // offset holds, so the blink runs 1, 2, 3 every cycle.
        idleAnimator2.setStartDelay(200);
        idleAnimator3.setStartDelay(400);
        idleAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        idleAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        idleAnimator3.setRepeatCount(ValueAnimator.INFINITE);

        idleAnimator = new AnimatorSet();
        idleAnimator.playTogether(idleAnimator1, idleAnimator2, idleAnimator3);
        // The set repeats forever, so this runs only when it is ended with its listeners still
        // attached.
        idleAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                disableHardwareLayers();
            }
        });
        // The set passes its interpolator to each child, so the value the update listeners read
        // grows linearly with time.
        idleAnimator.setInterpolator(new LinearInterpolator());
        idleAnimator.start();

        setButtonsClickable(false);
    }

    public void setClickListener(OnButtonClickListener Listener) {
        this.clickListener = Listener;
    }

    public void setAnimationEndListener(OnAnimationsDoneListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * Blinks the buttons after a win, then goes back to the idle animation
     */
    public void startWinAnimation() {
        if (!ready) {
            return;
        }

        if (locked) {
            return;
        }

        cancelAnimations();
        enableHardwareLayers();

        // Each flash goes 0, 1, 0 in 300 ms; with 10 repeats it plays 11 times, about 3300 ms,
        // before the end listener runs.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(button1, View.ALPHA, 0.0f, 1.f, 0.0f).setDuration(300);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(button2, View.ALPHA, 0.0f, 1.f, 0.0f).setDuration(300);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(button3, View.ALPHA, 0.0f, 1.f, 0.0f).setDuration(300);

        anim1.setRepeatCount(10);
        anim2.setRepeatCount(10);
        anim3.setRepeatCount(10);

        winAnimator = new AnimatorSet();
        winAnimator.playTogether(anim1, anim2, anim3);
        winAnimator.setInterpolator(new AccelerateInterpolator());
        winAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The idle loop is restarted before notifying, so the listener runs with the idle
                // animation already going.
                startIdleAnimation();
                if (animationEndListener != null)
                    animationEndListener.onAnimationsDone();
            }
        });

        winAnimator.start();

        setButtonsClickable(false);
    }

    public void cancelAnimations() {
        if (idleAnimator != null && idleAnimator.isStarted()) {
            // Listeners are removed before end() because end() fires onAnimationEnd, which for the
            // win set would restart the idle loop and report done.
            idleAnimator.removeAllListeners();
            idleAnimator.end();
        }
        if (winAnimator != null && winAnimator.isStarted()) {
            winAnimator.removeAllListeners();
            winAnimator.end();
        }
    }

    /**
     * Setup button click listeners
     */
    public void setupClickListeners() {

        // Each click dims an unlocked button to half alpha, disables that button so it reports
        // only once, passes its index (0, 1 or 2) to the listener, then plays the press sound.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locked) {
                    button1.setAlpha(0.5f);
                }
                button1.setClickable(false);

                if (clickListener != null) {
                    clickListener.onButtonClick(0);
                }
                SoundManager.getInstance().playSound("press_button.mp3", 0);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locked) {
                    button2.setAlpha(0.5f);
                }
                button2.setClickable(false);

                if (clickListener != null) {
                    clickListener.onButtonClick(1);
                }
                SoundManager.getInstance().playSound("press_button.mp3", 0);
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locked) {
                    button3.setAlpha(0.5f);
                }
                button3.setClickable(false);

                if (clickListener != null) {
                    clickListener.onButtonClick(2);
                }
                SoundManager.getInstance().playSound("press_button.mp3", 0);
            }
        });
    }

    /**
     * Drops both listeners and ends running animations without firing callbacks; the buttons keep
     * their current alpha and clickability.
     */
    public void reset() {
        animationEndListener = null;
        clickListener = null;
        if (winAnimator != null && winAnimator.isStarted()) {
            winAnimator.removeAllListeners();
            winAnimator.end();
        }
        if (idleAnimator != null && idleAnimator.isStarted()) {
            idleAnimator.removeAllListeners();
            idleAnimator.end();
        }
    }
}
