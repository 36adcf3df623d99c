/*
 * Animates two stacked bulb images by fading their alpha between 0 and 1. loadLights chooses
 * either two separate images or, when neither file loads, one fallback image on the second view
 * with the first hidden. In that case useFallback switches the flash to the second view alone and
 * turns startBlink into a no-op. startFlashing loops a flash until stopAll or startBlink clears
 * running, and startBlink replaces the flash with a fixed-length blink of both bulbs.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.anim.AnimatorEndListener;
import org.ellalor.game.jackpot.newlucky.res.LuckyResId;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;

/**
 * 灯泡视图
 */

public class LampBulbView extends FrameLayout {

    private ImageView lightOne;
    private ImageView lightTwo;
    private AnimatorSet flashSet;
    private AnimatorSet blinkSet;
    /**
     * True while the flash should keep looping. The flash set's end listener checks it before
     * starting another pass.
     */
    private boolean running;
    private boolean useFallback;

    public LampBulbView(Context context) {
        super(context);
        initView(context);
    }

    public LampBulbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(JackpotResources.LayoutResources.lamp_bulb_view, this);
        // The first two children of the layout are taken as the bulbs, so the layout must keep
        // that order.
        lightOne = (ImageView) getChildAt(0);
        lightTwo = (ImageView) getChildAt(1);

        loadLights();
    }

    private void playFlash() {
        // In fallback mode one 600ms pulse repeats forever and needs no restart. Otherwise each
        // pass builds a new set, and its end listener calls playFlash again, giving an endless
        // alternation of bulb one and then bulb two.
        if (useFallback) {
            flashSet = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(lightTwo,
                    View.ALPHA, 0, 1, 0).setDuration(600);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            flashSet.playTogether(animator);
        } else {
            flashSet = createFlashSet();
            flashSet.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (running) {
                        playFlash();
                    }
                }
            });
        }
        flashSet.start();
    }

    private AnimatorSet createFlashSet() {
        AnimatorSet flashSet = new AnimatorSet();
        ObjectAnimator firstBulbAnim = ObjectAnimator.ofFloat(lightOne,
                View.ALPHA, 0, 1, 0).setDuration(600);
        ObjectAnimator secondBulbAnim = ObjectAnimator.ofFloat(lightTwo,
                View.ALPHA, 0, 1, 0).setDuration(600);
        // One pass lasts 1200ms: 600ms for each bulb, one after the other.
        flashSet.playSequentially(firstBulbAnim, secondBulbAnim);
        return flashSet;
    }

    private AnimatorSet createBlinkSet() {
        AnimatorSet blinkSet = new AnimatorSet();
        ObjectAnimator firstBulbAnim;
        ObjectAnimator secondBulbAnim;
        if (useFallback) {
            firstBulbAnim = ObjectAnimator.ofFloat(lightTwo,
                    View.ALPHA, 0, 1, 0).setDuration(300);
            firstBulbAnim.setRepeatMode(ObjectAnimator.RESTART);
            // A repeat count of 10 plays each pulse 11 times at 300ms, 3300ms in all.
            firstBulbAnim.setRepeatCount(10);
            blinkSet.playTogether(firstBulbAnim);

        } else {
            firstBulbAnim = ObjectAnimator.ofFloat(lightOne,
                    View.ALPHA, 0, 1, 0).setDuration(300);
            firstBulbAnim.setRepeatMode(ObjectAnimator.RESTART);
            firstBulbAnim.setRepeatCount(10);

            secondBulbAnim = ObjectAnimator.ofFloat(lightTwo,
                    View.ALPHA, 0, 1, 0).setDuration(300);
            secondBulbAnim.setRepeatMode(ObjectAnimator.RESTART);
            secondBulbAnim.setRepeatCount(10);
            blinkSet.playTogether(firstBulbAnim, secondBulbAnim);
        }
        return blinkSet;
    }

    public void loadLights() {
        Drawable lightOneDrawable = ResourceFiles.loadDrawable(getContext(),
                "slot_machine_light_1.png");
        Drawable lightTwoDrawable = ResourceFiles.loadDrawable(getContext(),
                "slot_machine_light_2.png");
        // If only one file loads, the other view gets a null image.
        if (lightOneDrawable == null && lightTwoDrawable == null) {
            Drawable fallback = ResourceFiles.getDrawable(getContext(),
                    LuckyResId.slotMachineLight);
            lightOne.setVisibility(GONE);
            lightTwo.setImageDrawable(fallback);
            useFallback = true;
        } else {
            lightOne.setImageDrawable(lightOneDrawable);
            lightTwo.setImageDrawable(lightTwoDrawable);
        }
    }

    public void startBlink() {
        if (useFallback) {
            return;
        }
        // Cleared before ending the flash, so its end listener does not start another pass.
        running = false;
        if (flashSet != null && flashSet.isStarted()) {
            flashSet.end();
        }
        // The blink set is built once and reused by later calls.
        if (blinkSet == null) {
            blinkSet = createBlinkSet();
        }
        blinkSet.start();
    }

    public void startFlashing() {
        stopAll();
        running = true;
        playFlash();
    }

    public void stopAll() {
        // Same order as startBlink: running is cleared first, otherwise ending the flash set would
        // restart it.
        running = false;
        if (flashSet != null && flashSet.isStarted()) {
            flashSet.end();
        }
        if (blinkSet != null && blinkSet.isStarted()) {
            blinkSet.end();
        }
    }
}
