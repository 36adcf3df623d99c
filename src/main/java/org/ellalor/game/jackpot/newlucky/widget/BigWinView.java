/*
 * Shows a full-screen big-win overlay: a spinning light, a triple-seven frame and a title frame,
 * each with stars, a score label, a shadow and two groups of buttons, with all images loaded when
 * the view is built. Callers set the score text with setLuckyScore, choose the button group with
 * setState and start the show with playShowAnimation. Every button click goes through one internal
 * listener to the receiver set by setSureBtnClickListener, which gets the clicked view with its
 * integer tag. The show lowers the background music while it plays. Its end listener restores the
 * music, clears the hardware layers and notifies the caller, but cancelAnimation skips that
 * listener.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalor.game.jackpot.JackpotResources.IdResources;
import org.ellalor.game.jackpot.JackpotResources.LayoutResources;
import org.ellalor.game.jackpot.JackpotResources.StringResources;
import org.ellalor.game.jackpot.anim.AnimatorEndListener;
import org.ellalor.game.jackpot.newlucky.SoundManager;
import org.ellalor.game.jackpot.newlucky.res.LuckyResId;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;
import com.taldario.common.util.DensityUtils;

public class BigWinView extends FrameLayout {

    private ImageView lightImage;
    private FrameLayout triple7Frame;
    private ImageView triple7Image;
    private ImageView middleStar;
    private ImageView leftStar;
    private ImageView rightStar;

    private FrameLayout titleFrame;
    private ImageView titleImage;
    private ImageView titleLeftStar;
    private ImageView titleMiddleStar;
    private ImageView titleRightStar;
    private TextView scoreText;
    /**
     * Rebuilt by each playShowAnimation call and kept so isAnimating, finishAnimation and
     * cancelAnimation act on the latest show; null before the first show, in which case all three
     * do nothing.
     */
    private AnimatorSet showAnimatorSet;

    private ImageView shadowImage;

    private TextView bottomButton;
    private View bottomLayout;
    private TextView leftButton;
    private TextView rightButton;

    private View loginBottomLayout;
    private View noThanksView;


    /**
     * Receiver for every button click; while null, clicks are dropped. It is read at click time,
     * so setting it after construction still takes effect.
     */
    private View.OnClickListener sureClickListener;

    public BigWinView(Context context) {
        super(context);
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutResources.big_win_view, this);
        lightImage = (ImageView) findViewById(IdResources.bigwin_light);
        triple7Frame = (FrameLayout) findViewById(IdResources.bigwin_triple7_frame);
        triple7Image = (ImageView) findViewById(IdResources.bigwin_triple7);
        middleStar = (ImageView) findViewById(IdResources.bigwin_star_middle);
        leftStar = (ImageView) findViewById(IdResources.bigwin_star_left);
        rightStar = (ImageView) findViewById(IdResources.bigwin_star_right);
        titleFrame = (FrameLayout) findViewById(IdResources.bigwin_title_frame);
        titleImage = (ImageView) findViewById(IdResources.bigwin_title);
        titleLeftStar = (ImageView) findViewById(IdResources.bigwin_title_star_left);
        titleMiddleStar = (ImageView) findViewById(IdResources.bigwin_title_star_middle);
        titleRightStar = (ImageView) findViewById(IdResources.bigwin_title_star_right);
        scoreText = (TextView) findViewById(IdResources.bigwin_score);
        shadowImage = (ImageView) findViewById(IdResources.big_win_shadow);

        bottomButton = (TextView) findViewById(IdResources.slot_bottom_btn);
        bottomLayout = findViewById(IdResources.slot_bottom_layout);
        leftButton = (TextView) findViewById(IdResources.slot_left_btn);
        rightButton = (TextView) findViewById(IdResources.slot_right_btn);
        loginBottomLayout = findViewById(IdResources.slot_login_bottom_layout);
        noThanksView = findViewById(IdResources.slot_no_thanks);
        setupViews();
    }

    /**
     * Reads the full pixel height of the default display; setupViews uses it for both sides of the
     * light image.
     */
    private int getScreenHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public void setupViews() {
        Drawable lightDrawable = ResourceFiles.loadDrawable(getContext(), "bigwin_light.png");
        lightImage.setImageDrawable(lightDrawable);
        // A square as large as the screen height, centered, so the light still covers the view
        // while it spins about its center.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(getScreenHeight(),getScreenHeight(),Gravity.CENTER);
        lightImage.setLayoutParams(layoutParams);
        triple7Image.setImageDrawable(ResourceFiles.loadDrawable(getContext(), "bigwin_triple7.png"));
        titleImage.setImageDrawable(ResourceFiles.loadDrawable(getContext(), "bigwin_title.png"));

        //读取星星图
        Drawable small_star = ResourceFiles.getDrawable(getContext(), LuckyResId.slotMachineSplash2);
        Drawable big_star = ResourceFiles.getDrawable(getContext(), LuckyResId.slotMachineSplash);
        middleStar.setImageDrawable(big_star);
        leftStar.setImageDrawable(small_star);
        rightStar.setImageDrawable(small_star);
        titleMiddleStar.setImageDrawable(small_star);
        titleLeftStar.setImageDrawable(small_star);
        titleRightStar.setImageDrawable(small_star);

        // Each clickable view gets an Integer tag; because one shared listener serves all four,
        // the tag is what the receiver can use to tell them apart.
        leftButton.setText(StringResources.slot_play_again);
        leftButton.setTag(20);
        rightButton.setText(StringResources.slot_receive_all_points);
        rightButton.setTag(22);
        bottomButton.setTag(18);
        noThanksView.setTag(1);

        bottomButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        noThanksView.setOnClickListener(clickListener);
    }

    /**
     * Passes the clicked view through unchanged, so its tag reaches the receiver.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (sureClickListener != null) {
                sureClickListener.onClick(view);
            }
        }
    };

    /**
     * Times from the start, in milliseconds: the light scales and fades in over 0-300, the seven
     * and title frames over 30-330, the score grows to 1.15 and slides down 120dp over 100-300,
     * then settles back to 1 over 300-400, and the score pulses to 1.1 then 1.05 over 500-900.
     */
    public void playShowAnimation(final AnimationEndListener listener) {
        setVisibility(VISIBLE);

        // Hardware layers make the scale and alpha changes cheap to draw; the end listener sets
        // them back to none.
        triple7Frame.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        lightImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        titleFrame.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        ObjectAnimator tripe7SY = ObjectAnimator.ofFloat(triple7Frame, View.SCALE_Y, 0.5f, 1f).setDuration(300);
        ObjectAnimator tripe7SX = ObjectAnimator.ofFloat(triple7Frame, View.SCALE_X, 0.5f, 1f).setDuration(300);
        ObjectAnimator tripe7Alpha = ObjectAnimator.ofFloat(triple7Frame, View.ALPHA, 0.2f, 1f).setDuration(300);

        tripe7SY.setStartDelay(30);
        tripe7SX.setStartDelay(30);
        tripe7Alpha.setStartDelay(30);

        ObjectAnimator titleSY = ObjectAnimator.ofFloat(titleFrame, View.SCALE_Y, 0.5f, 1f).setDuration(300);
        ObjectAnimator titleSX = ObjectAnimator.ofFloat(titleFrame, View.SCALE_X, 0.5f, 1f).setDuration(300);
        ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(titleFrame, View.ALPHA, 0.2f, 1f).setDuration(300);
        titleSY.setStartDelay(30);
        titleSX.setStartDelay(30);
        titleAlpha.setStartDelay(30);


        ObjectAnimator scoreTextSYUp = ObjectAnimator.ofFloat(scoreText, View.SCALE_Y, 0.5f, 1.15f).setDuration(200);
        ObjectAnimator scoreTextSXUp = ObjectAnimator.ofFloat(scoreText, View.SCALE_X, 0.5f, 1.15f).setDuration(200);
        ObjectAnimator scoreTextAlpha = ObjectAnimator.ofFloat(scoreText, View.ALPHA, 0.2f, 1f).setDuration(150);
        ObjectAnimator scorTransY = ObjectAnimator.ofFloat(scoreText, View.TRANSLATION_Y, 0f,DensityUtils.dpToPx(getContext(),120)).setDuration(200);
        scoreTextSYUp.setStartDelay(100);
        scoreTextSXUp.setStartDelay(100);
        scoreTextAlpha.setStartDelay(100);
        scorTransY.setStartDelay(100);

        ObjectAnimator scoreTextSYDown = ObjectAnimator.ofFloat(scoreText, View.SCALE_Y,  1.15f,1f).setDuration(100);
        ObjectAnimator scoreTextSXDown = ObjectAnimator.ofFloat(scoreText, View.SCALE_X,  1.15f,1f).setDuration(100);
        scoreTextSYDown.setStartDelay(300);
        scoreTextSXDown.setStartDelay(300);

        // Turns 200 degrees every 4 seconds at constant speed and jumps back to 0 on each restart.
        // Because it repeats forever, the outer set never ends on its own, so its end listener
        // runs only when end() is called, as finishAnimation does.
        ObjectAnimator rotationLight = ObjectAnimator.ofFloat(lightImage, View.ROTATION, 0f, 200).setDuration(4000);
        rotationLight.setRepeatCount(ValueAnimator.INFINITE);
        rotationLight.setRepeatMode(ValueAnimator.RESTART);
        rotationLight.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(lightImage, View.SCALE_Y, 0.5f, 1f).setDuration(300),
                ObjectAnimator.ofFloat(lightImage, View.SCALE_X, 0.5f, 1f).setDuration(300),
                ObjectAnimator.ofFloat(lightImage, View.ALPHA, 0.2f, 1f).setDuration(300),

                tripe7SY,
                tripe7SX,
                tripe7Alpha,

                titleSY,
                titleSX,
                titleAlpha,

                scoreTextSYUp,
                scoreTextSXUp,
                scoreTextAlpha,
                scorTransY,
                scoreTextSYDown,
                scoreTextSXDown,

                rotationLight);


        ObjectAnimator scoreTextScaleX = ObjectAnimator.ofFloat(scoreText, View.SCALE_X,1f,1.1f,1f,1.05f,1f).setDuration(400);
        ObjectAnimator scoreTextScaleY = ObjectAnimator.ofFloat(scoreText, View.SCALE_Y ,1f,1.1f,1f,1.05f,1f).setDuration(400);
        AnimatorSet setShake = new AnimatorSet();
        setShake.playTogether(scoreTextScaleX, scoreTextScaleY);
        // Starts at 500ms, after the score has settled at scale 1 (at 400ms), so the pulse begins
        // from rest.
        setShake.setStartDelay(500);

        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.playTogether(animatorSet, setShake);
        // Undoes the per-show setup in order: layers first, then the music volume, then the
        // caller's callback.
        showAnimatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                triple7Frame.setLayerType(View.LAYER_TYPE_NONE, null);
                lightImage.setLayerType(View.LAYER_TYPE_NONE, null);
                titleFrame.setLayerType(View.LAYER_TYPE_NONE, null);
                scoreText.setLayerType(View.LAYER_TYPE_NONE, null);

                //resume background music
                SoundManager.getInstance().setVolume("background.mp3", 1.0f, 1.0f);
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
        showAnimatorSet.start();
        // The shadow is not animated; it appears at full opacity as soon as the show starts.
        shadowImage.setAlpha(1f);
        // Stops a counting sound that may still be playing and lowers the background music to 40%
        // for the show; the end listener raises it back to full.
        SoundManager.getInstance().stopSound("add_score.mp3");
        SoundManager.getInstance().setVolume("background.mp3", 0.4f, 0.4f);
        SoundManager.getInstance().playSoundWithAnimator("big_win.mp3", showAnimatorSet, 0);
    }

    public boolean isAnimating(){
       return showAnimatorSet != null && showAnimatorSet.isRunning();
    }


    /**
     * end() runs the end listener, so onFinished is called and the volume and layers are restored.
     */
    public void finishAnimation() {
        if (showAnimatorSet != null && showAnimatorSet.isStarted()) {
            showAnimatorSet.end();
        }
    }

    /**
     * Removing the listeners first means end() skips the layer reset, the volume restore and
     * onFinished, so the background music stays at the lowered level.
     */
    public void cancelAnimation() {
        if (showAnimatorSet != null && showAnimatorSet.isStarted()) {
            showAnimatorSet.removeAllListeners();
            showAnimatorSet.end();
        }
    }

    /**
     * For 1500 the label reads "+1500 POINTS".
     */
    public void setLuckyScore(int rewardScore){
        scoreText.setText(new StringBuilder().append("+").append(rewardScore).append(" POINTS").toString());
    }

    /**
     * 274 shows the two-button layout in place of the single bottom button, 275 does the reverse,
     * and any other value leaves visibility as it is.
     */
    public void setState(int state) {
        switch (state) {
            case 274:
                bottomButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;

            case 275:
                bottomButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Called after the show set ends with its listeners attached, once the music and layers have
     * been restored.
     */
    public interface AnimationEndListener {
        void onFinished();
    }

    public void setSureBtnClickListener(View.OnClickListener listener) {
        sureClickListener = listener;
    }

}
