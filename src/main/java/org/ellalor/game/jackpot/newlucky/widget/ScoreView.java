/*
 * Shows a running score and animates changes to it: countScore rolls the label from the stored
 * score to the score plus an amount, and playScoreChange first blinks a negative amount, then
 * counts the score down by it. The stored score changes only in setScore or in the count
 * animator's end listener, so while a count runs the label is ahead of the field. Building the
 * view loads a scoreboard font and, after the first layout, shifts the add, reduce and cents
 * labels so they line up with the board. cancelAnimations ends both animators after removing their
 * listeners.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.ellalor.game.jackpot.JackpotResources.IdResources;
import org.ellalor.game.jackpot.JackpotResources.LayoutResources;
import org.ellalor.game.jackpot.anim.AnimatorEndListener;
import org.ellalor.game.jackpot.newlucky.SoundManager;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;

public class ScoreView extends FrameLayout {
    private TextView scoreBoard;
    private TextView addScoreView;
    private TextView reduceScoreView;
    /**
     * The committed score; during a count the label shows this plus the animated value.
     */
    private long score;

    private ValueAnimator countAnimator;
    private AnimatorSet reduceAnimator;

    public ScoreView(Context context) {
        super(context);
        initView(context);

    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutResources.slot_score_view, this);
        scoreBoard = (TextView) findViewById(IdResources.slot_score_board_textview);

        addScoreView = (TextView) findViewById(IdResources.slot_add_score_text);
        reduceScoreView = (TextView) findViewById(IdResources.slot_reduce_score_text);

        final TextView centsView= (TextView) findViewById(IdResources.slot_score_cent_textview);

        Typeface scoreTypeface = ResourceFiles.loadTypeface(context, "scoreboard.ttf");
        if (scoreTypeface != null) {
            scoreBoard.setTypeface(scoreTypeface);
            addScoreView.setTypeface(scoreTypeface);
            reduceScoreView.setTypeface(scoreTypeface);
            centsView.setTypeface(scoreTypeface);
        } else {
            //有些手机不能设置scoreboard字体，这里做兼容处理。
            scoreBoard.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            addScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            reduceScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            centsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            scoreBoard.setVisibility(View.INVISIBLE);
        }

        // Runs after the first layout, then removes itself. offset is how far the add label's
        // right edge sits past the board's: if the add label ends at 500 and the board at 460,
        // offset is 40, so the add and reduce labels move 40px left to end at 460 and the cents
        // label moves 40px right.
        scoreBoard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int offset = addScoreView.getRight() - scoreBoard.getRight();
                addScoreView.setTranslationX(-offset);
                reduceScoreView.setTranslationX(-offset);
                centsView.setTranslationX(offset);
                // removeGlobalOnLayoutListener is the method name available before API 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    scoreBoard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    scoreBoard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Because the listeners are removed before end(), the count's end listener does not run, so
     * the interrupted amount is not added to score and no ScoreAddListener is called. The steps
     * the reduce set's end listener would have done are repeated here by hand.
     */
    public void cancelAnimations(){
        if (countAnimator != null) {
            if (countAnimator.isStarted()) {
                countAnimator.removeAllUpdateListeners();
                countAnimator.removeAllListeners();
                countAnimator.end();
            }
        }
        if (reduceAnimator != null) {
            if (reduceAnimator.isStarted()) {
                reduceAnimator.removeAllListeners();
                reduceAnimator.end();
                reduceScoreView.setLayerType(View.LAYER_TYPE_NONE, null);
                addScoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Treats rewardScore as a loss of its absolute value: 30 and -30 both show "-30", blink, and
     * then count the score down by 30.
     */
    public void playScoreChange(int rewardScore, final ScoreAddListener listener) {
        // cancel() still delivers onAnimationEnd, so an earlier reduction's end listener runs and
        // starts its count before this set replaces it.
        if (reduceAnimator != null && reduceAnimator.isStarted()) {
            reduceAnimator.cancel();
        }

        final int score = Math.abs(rewardScore);
        // The add label is hidden while the reduce label blinks and reappears only when the reduce
        // set ends.
        addScoreView.setVisibility(INVISIBLE);
        reduceScoreView.setText("" + -score);
        reduceScoreView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        ObjectAnimator blink = ObjectAnimator.ofFloat(reduceScoreView, View.ALPHA, 0.0f, 1.0f).setDuration(150);
        blink.setInterpolator(new AccelerateInterpolator());
        // Three restarts give four 150ms fade-ins in all, 600ms of blinking.
        blink.setRepeatCount(3);
        blink.setRepeatMode(ValueAnimator.RESTART);


        // Runs after the blink: it waits another 600ms, then hides the label in 10ms, so the whole
        // set lasts about 1210ms before the count starts.
        ObjectAnimator invisible = ObjectAnimator.ofFloat(reduceScoreView, View.ALPHA, 1.0f, 0.0f).setDuration(10);
        invisible.setStartDelay(600);

        reduceAnimator = new AnimatorSet();
        reduceAnimator.playSequentially(blink, invisible);
        reduceAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reduceScoreView.setLayerType(View.LAYER_TYPE_NONE, null);
                addScoreView.setVisibility(View.VISIBLE);
                countScore(-score, true, listener);
            }
        });
        reduceAnimator.start();
    }

    /**
     * A running count is cancelled first; cancel still runs its end listener, so that count's full
     * amount is committed before the new count reads score. Example: score 1000, a count of 250
     * interrupted at 100 by a count of 50: score becomes 1250, and the new count shows 1250 rising
     * to 1300.
     */
    public void countScore(final int addScore, boolean silent, final ScoreAddListener listener) {
        if (countAnimator != null && countAnimator.isStarted()) {
            countAnimator.cancel();
        }
        addScoreView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // An addScore of zero still runs the full 500ms and still calls the listener at the end.
        countAnimator = ValueAnimator.ofInt(0, addScore).setDuration(500);
        countAnimator.setInterpolator(new AccelerateInterpolator());

        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                addScoreView.setText(String.valueOf(score + value));
            }
        });
        countAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                addScoreView.setLayerType(View.LAYER_TYPE_NONE, null);
                score += addScore;
                if (listener != null) {
                    listener.onScoreAdded();
                }
            }
        });

        countAnimator.start();

        // Only non-silent counts play the counting sound; counts started by playScoreChange are
        // silent.
        if (!silent) {
            SoundManager.getInstance().playSoundWithAnimator("add_score.mp3", countAnimator, 0);
        }
    }

    public long getScore() {
        return score;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Sets the field and label without animation. A count still running reads the new field, so it
     * continues from this value and adds its own amount when it ends.
     */
    public void setScore(long score){
        this.score = score;
        addScoreView.setText(String.valueOf(score));
    }

    public interface ScoreAddListener {
        void onScoreAdded();
    }
}
