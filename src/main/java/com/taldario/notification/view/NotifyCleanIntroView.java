/*
 * Plays a looping intro animation while the view is attached to a window. Four stacked card images
 * slide up and narrow, then a summary card fades in, and two seconds after each run ends the
 * sequence starts again. onAttachedToWindow calls startAnimation and onDetachedFromWindow calls
 * stopAnimation. The animating flag and Handler message 0 link the end of one run to the start of
 * the next, so stopping must clear both the flag and any pending message.
 */
package com.taldario.notification.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldario.common.anim.SimpleAnimatorListener;
import com.taldario.common.util.DensityUtils;
import com.taldario.notification.resources.ResourceIds;

public class NotifyCleanIntroView extends LinearLayout {
    private final int initialState = 0;
    private View summaryCard;
    private ImageView cardTwo;
    private ImageView cardThree;
    private ImageView cardFour;
    private ImageView cardFive;
    /**
     * Set by startAnimation and cleared by stopAnimation. The handler checks it before replaying,
     * so a message that slips through after a stop does nothing.
     */
    private boolean animating;
    /**
     * Current run; a new set is built on every start, and it is null after a stop.
     */
    private AnimatorSet animatorSet;
    /**
     * Created without a Looper argument, so it is tied to the thread that builds the view, and
     * replays run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // stopAnimation calls end() after clearing messages, and end() still fires
                    // onAnimationEnd, which posts a new message. stopAnimation clears that
                    // message again right after end().
                    if (animating) {
                        startAnimation();
                    }
                    break;
            }
        }
    };

    public NotifyCleanIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, ResourceIds.LayoutIds.view_notify_clean_intro, this);
        bindViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    private void bindViews() {
        summaryCard = findViewById(ResourceIds.ViewIds.nc_intro_sum_card);
        cardTwo = (ImageView) findViewById(ResourceIds.ViewIds.nc_intro_iv_card_two);
        cardThree = (ImageView) findViewById(ResourceIds.ViewIds.nc_intro_iv_card_three);
        cardFour = (ImageView) findViewById(ResourceIds.ViewIds.nc_intro_iv_card_four);
        cardFive = (ImageView) findViewById(ResourceIds.ViewIds.nc_intro_iv_card_five);
    }

    private void startAnimation() {
        // If any of the five views is missing from the layout, nothing plays and animating stays
        // false, so no loop starts.
        if (summaryCard == null ||
                cardFive == null ||
                cardFour == null ||
                cardThree == null ||
                cardTwo == null) return;
        animating = true;

        // Unit step for the slide distances. If dpToPx returns 96 here, card five rises 384 px,
        // card four 288, card three 192 and card two 96.
        int height = DensityUtils.dpToPx(getContext(), 48);
        // Hidden before every run, so each replay fades the summary in again from zero.
        summaryCard.setAlpha(0);
        // scale down 5th card
        ObjectAnimator move5 = ObjectAnimator.ofFloat(cardFive, "translationY", 0f, -height * 4);
        ObjectAnimator scale5 = ObjectAnimator.ofFloat(cardFive, "scaleX", 1f, 0.9f);
        AnimatorSet as5 = new AnimatorSet();
        as5.playTogether(move5, scale5);
        as5.setInterpolator(new AccelerateDecelerateInterpolator());
        as5.setDuration(600);
        // scale down 4th card
        ObjectAnimator move4 = ObjectAnimator.ofFloat(cardFour, "translationY", 0f, -height * 3);
        ObjectAnimator scale4 = ObjectAnimator.ofFloat(cardFour, "scaleX", 1f, 0.9f);
        AnimatorSet as4 = new AnimatorSet();
        as4.playTogether(move4, scale4);
        as4.setInterpolator(new AccelerateDecelerateInterpolator());
        as4.setDuration(1000);
        // scale down 3rd card
        ObjectAnimator move3 = ObjectAnimator.ofFloat(cardThree, "translationY", 0f, -height * 2);
        ObjectAnimator scale3 = ObjectAnimator.ofFloat(cardThree, "scaleX", 1f, 0.9f);
        AnimatorSet as3 = new AnimatorSet();
        as3.playTogether(move3, scale3);
        as3.setInterpolator(new AccelerateDecelerateInterpolator());
        as3.setDuration(1400);
        // scale down 2nd card
        ObjectAnimator move2 = ObjectAnimator.ofFloat(cardTwo, "translationY", 0f, -height * 1);
        ObjectAnimator scale2 = ObjectAnimator.ofFloat(cardTwo, "scaleX", 1f, 0.9f);
        ObjectAnimator popup2 = ObjectAnimator.ofFloat(cardTwo, "alpha", 1f, 1f);
        AnimatorSet as2 = new AnimatorSet();
        as2.playTogether(move2, scale2, popup2);
        as2.setInterpolator(new AccelerateDecelerateInterpolator());
        as2.setDuration(1800);
        // fade in sum card
        ObjectAnimator fadeIn1 = ObjectAnimator.ofFloat(summaryCard, "alpha", 0f, 1f);
        fadeIn1.setDuration(300);
        fadeIn1.setStartDelay(100);

        final AnimatorSet asUp = new AnimatorSet();
        // The four card sets start together, and asUp lasts as long as the slowest one, 1800 ms.
        // The lower cards therefore arrive first.
        asUp.playTogether(as5, as4, as3, as2);

        animatorSet = new AnimatorSet();
        // The fade begins 100 ms after asUp ends and lasts 300 ms, so one run takes about 2200 ms;
        // with the 2000 ms pause, a cycle is about 4.2 s.
        animatorSet.playSequentially(asUp, fadeIn1);
        // onAnimationEnd fires on a natural finish and also when stopAnimation calls end().
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // replay after a pause
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
        animatorSet.start();
    }

    private void stopAnimation() {
        // Runs before animating is cleared, so a replay already queued cannot restart the
        // animation during the stop.
        handler.removeCallbacksAndMessages(null);
        animating = false;
        if (animatorSet != null) {
            animatorSet.end();
            handler.removeCallbacksAndMessages(null);
            animatorSet.cancel();
            // Nulled so a second stopAnimation call skips this block.
            animatorSet = null;
        }
    }
}
