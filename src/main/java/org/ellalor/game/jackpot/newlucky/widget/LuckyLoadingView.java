/*
 * A dark overlay whose icon pulses in scale while shown, and which fades out and hides itself once
 * the pulse is ended. show starts the pulse after a 1500ms delay and records the start time. hide
 * ends the pulse set, and the set's end listener runs the fade. The fade is held back so the
 * overlay stays up at least a second after show.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.anim.AnimatorEndListener;

public class LuckyLoadingView extends FrameLayout {

    private ImageView icon;
    private AnimatorSet scaleSet;
    private long startTime;
    private ObjectAnimator fadeOut;

    public LuckyLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LuckyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(JackpotResources.LayoutResources.lucky_loading_view, this);
        setBackgroundColor(Color.parseColor("#222222"));
        icon = (ImageView) findViewById(JackpotResources.IdResources.lucky_icon);
    }

    /**
     * Fades over 600ms and then sets GONE, delayed so a second has passed since show. Calling hide
     * 400ms after show gives a 600ms start delay; at 1000ms or later there is no delay.
     */
    private void fadeOutAndHide() {
        fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0).setDuration(600);
        fadeOut.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });

        long timePassed = System.currentTimeMillis() - startTime;
        if (timePassed < 1000) {
            fadeOut.setStartDelay(1000 - timePassed);
        }
        fadeOut.start();
    }

    public void show() {
        setVisibility(VISIBLE);
        // An earlier fade-out left alpha at 0.
        setAlpha(1);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon,
                View.SCALE_X,1, 1.3f, 1).setDuration(1000);
        scaleX.setInterpolator(new OvershootInterpolator());
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon,
                View.SCALE_Y,1, 1.3f, 1).setDuration(1000);
        scaleY.setInterpolator(new OvershootInterpolator());
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAndHide();
            }
        });
        // hide works during this wait as well, because the set counts as started from the moment
        // start is called.
        scaleSet.setStartDelay(1500);
        scaleSet.start();
        startTime = System.currentTimeMillis();
    }

    public void hide() {
        // Ending the pulse set fires its listener, which starts the fade-out. If show was never
        // called, the view is hidden at once.
        if (scaleSet != null && scaleSet.isStarted()) {
            scaleSet.end();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scaleSet != null && scaleSet.isStarted()) {
            // Listeners are removed before end so detaching neither starts a fade-out nor changes
            // visibility.
            scaleSet.removeAllListeners();
            scaleSet.end();
        }

        if (fadeOut != null && fadeOut.isStarted()) {
            fadeOut.removeAllListeners();
            fadeOut.end();
        }
    }
}
