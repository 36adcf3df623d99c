/*
 * Shows a win celebration: three lucky-symbol squares over a radial glow, a sweeping light strip,
 * rotating lights behind each square, a "you win" banner with a points label, and a row of action
 * buttons. The constructor inflates the layout, sizes and places everything from ScreenMetrics,
 * and hides the animated parts. Callers then set the symbol, score and bottom-bar state, register
 * a button listener, and call playWinAnimation. Running animation state lives in animatorSet,
 * which stop, finishAnimation and isAnimating all read.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.anim.AnimatorEndListener;
import org.ellalor.game.jackpot.newlucky.SoundManager;
import org.ellalor.game.jackpot.newlucky.reel.ScreenMetrics;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;

/**
 * Subviews come from the inflated layout; the wheel squares are placed by margins, so the layout's
 * root must treat children as FrameLayout children.
 */
public class LuckyWinView extends FrameLayout {
    private ImageView lightLine;
    private ImageView roundLight;
    private FrameLayout wheelLeftLayout;
    private FrameLayout wheelMiddleLayout;
    private FrameLayout wheelRightLayout;
    private LinearLayout youWinLayout;
    private ImageView bgLightLeft;
    private ImageView bgLightMiddle;
    private ImageView bgLightRight;
    private ImageView shadowView;
    private ImageView wheelItemLeft;
    private ImageView wheelItemMiddle;
    private ImageView wheelItemRight;
    private ImageView youWinImage;
    private TextView smallWinScore;

    private TextView bottomButton;
    private TextView leftButton;
    private TextView rightButton;

    private View bottomLayout;
    private View loginBottomLayout;
    private View noThanksView;

    /**
     * Size of the strip the light line and banner occupy; measuring, layout, gradient centre and
     * the light sweep distance all derive from it.
     */
    private Rect winSize;
    private int topOffset;
    private AnimatorSet animatorSet;
    /**
     * External receiver of button clicks; it may be set after construction because clickListener
     * reads it at click time.
     */
    private View.OnClickListener btnClickListener;

    /**
     * Forwards every button click to btnClickListener with the clicked view, whose tag identifies
     * the action; with no listener set, clicks are dropped.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (btnClickListener != null) {
                btnClickListener.onClick(v);
            }
        }
    };

    public LuckyWinView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Builds a screen-sized radial glow whose centre sits at the middle of the win strip. Setting
     * the radial type after the orientation means the colours spread outward from that centre.
     */
    private GradientDrawable createGradientBackground(int[] colors) {
        Rect rect = ScreenMetrics.getInstance(getContext()).getLargePanelRect();
        Point point = ScreenMetrics.getInstance(getContext()).getScreenSize();
        // Vertical centre of the strip, measured from the top of the screen.
        int centerY = ScreenMetrics.getInstance(getContext()).getTopOffset() + winSize.height() / 2;
        int centerX = getResources().getDisplayMetrics().widthPixels / 2;

        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        d.setShape(GradientDrawable.RECTANGLE);
        d.setSize(point.x, point.y);
        d.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        d.setGradientRadius(rect.width() / 2);
        // Gradient centre is a 0–1 fraction of the drawable size; for example, centerX 540 on a
        // 1080-pixel screen gives 0.5.
        d.setGradientCenter(centerX / (float) point.x, centerY / (float) point.y);

        return d;
    }

    /**
     * Edits the image's existing layout params in place, so the image must already sit in a
     * FrameLayout. That parent is what makes gravity CENTER keep the symbol centred in its square.
     */
    private FrameLayout.LayoutParams createCenteredParams(ImageView imageView, int size) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.width = size;
        params.height = size;
        params.gravity = Gravity.CENTER;

        return params;
    }

    /**
     * Lookups must follow inflation; every field read later is assigned here, and initContent
     * relies on all of them.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(JackpotResources.LayoutResources.win_view, this);

        shadowView = (ImageView) findViewById(JackpotResources.IdResources.winview_shadow);
        lightLine = (ImageView) findViewById(JackpotResources.IdResources.win_light_line);
        roundLight = (ImageView) findViewById(JackpotResources.IdResources.round_light);
        wheelLeftLayout = (FrameLayout) findViewById(JackpotResources.IdResources.wheel_layout_left);
        wheelMiddleLayout = (FrameLayout) findViewById(JackpotResources.IdResources.wheel_layout_middle);
        wheelRightLayout = (FrameLayout) findViewById(JackpotResources.IdResources.wheel_layout_right);
        youWinLayout = (LinearLayout) findViewById(JackpotResources.IdResources.you_win_layout);
        // The banner starts fully transparent and only appears when the win animation fades it in.
        youWinLayout.setAlpha(0);

        bgLightLeft = (ImageView) findViewById(JackpotResources.IdResources.bg_light_left);
        bgLightMiddle = (ImageView) findViewById(JackpotResources.IdResources.bg_light_middle);
        bgLightRight = (ImageView) findViewById(JackpotResources.IdResources.bg_light_right);

        wheelItemLeft = (ImageView) findViewById(JackpotResources.IdResources.wheel_item_left);
        wheelItemMiddle = (ImageView) findViewById(JackpotResources.IdResources.wheel_item_middle);
        wheelItemRight = (ImageView) findViewById(JackpotResources.IdResources.wheel_item_right);

        youWinImage = (ImageView) findViewById(JackpotResources.IdResources.you_win);
        smallWinScore = (TextView) findViewById(JackpotResources.IdResources.small_win_score);

        // Must be set before initContent, which uses its height to place the squares and the glow
        // centre.
        winSize = ScreenMetrics.getInstance(getContext()).getScaledRect(720, 96);

        bottomButton = (TextView) findViewById(JackpotResources.IdResources.slot_bottom_btn);
        loginBottomLayout = findViewById(JackpotResources.IdResources.slot_login_bottom_layout);
        bottomLayout = findViewById(JackpotResources.IdResources.slot_bottom_layout);
        leftButton = (TextView) findViewById(JackpotResources.IdResources.slot_left_btn);
        rightButton = (TextView) findViewById(JackpotResources.IdResources.slot_right_btn);
        noThanksView = findViewById(JackpotResources.IdResources.slot_no_thanks);

        initContent();

    }

    /**
     * Loads images, lays out the three squares, hides the animated parts until needed, and wires
     * the buttons.
     */
    private void initContent() {
        youWinImage.setImageDrawable(ResourceFiles.loadDrawable(getContext(),
                "you_win.png"));
        lightLine.setImageDrawable(ResourceFiles.loadDrawable(getContext(),
                "award_light.png"));

        Drawable bgLight = ResourceFiles.loadDrawable(getContext(), "slot_small_win_light.png");
        // One drawable instance is shared by all three rotating lights.
        bgLightLeft.setImageDrawable(bgLight);
        bgLightMiddle.setImageDrawable(bgLight);
        bgLightRight.setImageDrawable(bgLight);

        topOffset = ScreenMetrics.getInstance(getContext()).getTopOffset();

        Rect tallRect = ScreenMetrics.getInstance(getContext()).getTallRect();
        // Each symbol fills 60% of its square; for example, a 200-pixel tall rect gives 120-pixel
        // symbols.
        int wheelItemSize = (int) (tallRect.width() * 0.6f);

        wheelItemLeft.setLayoutParams(createCenteredParams(wheelItemLeft, wheelItemSize));
        wheelItemMiddle.setLayoutParams(createCenteredParams(wheelItemMiddle, wheelItemSize));
        wheelItemRight.setLayoutParams(createCenteredParams(wheelItemRight, wheelItemSize));


        int leftMargin = ScreenMetrics.getInstance(getContext()).getLeftOffset();
        Rect largePanelRect = ScreenMetrics.getInstance(getContext()).getLargePanelRect();
        int padding = (int) (55 * ScreenMetrics.getInstance(getContext()).getScale());
        // Leftover panel width after the padding and three squares, divided into sixths with
        // integer division. For example, a 1000 panel, padding 55 and squares of 200 give
        // (1000-110-600)/6 = 48.
        int space = (largePanelRect.width() - padding * 2 - tallRect.width() * 3) / 6;
        // Centres the squares vertically on the win strip's midline.
        int topMargin = topOffset + winSize.height() / 2 - tallRect.width() / 2;

        FrameLayout.LayoutParams leftItem = (FrameLayout.LayoutParams) wheelLeftLayout.getLayoutParams();
        leftItem.width = tallRect.width();
        leftItem.height = tallRect.width();
        // The first square starts two gaps in from the padded panel edge; with the numbers above
        // that is 55 + leftMargin + 96.
        leftItem.leftMargin = padding + leftMargin + (space * 2);
        leftItem.topMargin = topMargin;
        wheelLeftLayout.setLayoutParams(leftItem);

        FrameLayout.LayoutParams midItem = (FrameLayout.LayoutParams) wheelMiddleLayout.getLayoutParams();
        midItem.width = tallRect.width();
        midItem.height = tallRect.width();
        // Each later square sits one square width plus one gap right of the previous one.
        midItem.leftMargin = leftItem.leftMargin + space + tallRect.width();
        midItem.topMargin = topMargin;
        wheelMiddleLayout.setLayoutParams(midItem);

        FrameLayout.LayoutParams rightItem = (FrameLayout.LayoutParams) wheelRightLayout.getLayoutParams();
        rightItem.width = tallRect.width();
        rightItem.height = tallRect.width();
        rightItem.leftMargin = midItem.leftMargin + space + tallRect.width();
        rightItem.topMargin = topMargin;
        wheelRightLayout.setLayoutParams(rightItem);

        // Hidden until playWinAnimation makes it visible; the squares stay hidden until
        // setLuckyDrawable supplies a symbol.
        lightLine.setVisibility(View.INVISIBLE);

        wheelLeftLayout.setVisibility(View.INVISIBLE);
        wheelMiddleLayout.setVisibility(View.INVISIBLE);
        wheelRightLayout.setVisibility(View.INVISIBLE);

        // The same colour serves as the outer stop of the glow and the fill of the shadow overlay.
        int transparentColor = 0x7F2F1700;

        int[] colors = new int[]{0xFFFFFF4D, transparentColor};
        GradientDrawable roundDrawable = createGradientBackground(colors);
        roundLight.setImageDrawable(roundDrawable);

        int shadowColor = 0x7F2F1700;
        shadowView.setImageDrawable(new ColorDrawable(shadowColor));
        shadowView.setVisibility(View.INVISIBLE);
        roundLight.setVisibility(View.INVISIBLE);


        // Tags carry the action code handed to the button click listener
        leftButton.setText(JackpotResources.StringResources.slot_play_again);
        leftButton.setTag(19);

        rightButton.setText(JackpotResources.StringResources.slot_receive_all_points);
        rightButton.setTag(21);

        bottomButton.setTag(17);
        noThanksView.setTag(2);

        bottomButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        noThanksView.setOnClickListener(clickListener);
    }

    /**
     * Switches the animated views between hardware layers and no layer together. Hardware layers
     * are turned on just before the animation starts and turned off in its end callback.
     */
    private void setEnableHardWare(boolean enable) {
        int type = View.LAYER_TYPE_NONE;
        if (enable) {
            type = View.LAYER_TYPE_HARDWARE;
        }

        lightLine.setLayerType(type, null);
        youWinLayout.setLayerType(type, null);
        bgLightLeft.setLayerType(type, null);
        bgLightMiddle.setLayerType(type, null);
        bgLightRight.setLayerType(type, null);
        shadowView.setLayerType(type, null);
        roundLight.setLayerType(type, null);
    }

    /**
     * Removes listeners before end(), so ending this way skips onWinAnimationEnd and the
     * hardware-layer reset in that callback.
     */
    public void stop() {
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.removeAllListeners();
            animatorSet.end();
        }
    }

    /**
     * Builds and starts one combined animation and sounds. The per-light rotations repeat without
     * limit, so the set does not finish by itself; finishAnimation's end() is what delivers the
     * end callback to the listener.
     */
    public void playWinAnimation(final WinAnimationListener listener) {
        setAlpha(1f);

        animatorSet = new AnimatorSet();

        // The light line collapses vertically after a 400 ms pause, and this runs only after the
        // sweep below finishes, for about 1100 ms in total.
        ObjectAnimator v = ObjectAnimator.ofFloat(lightLine, View.SCALE_Y, 1f, 0f).setDuration(400);
        v.setStartDelay(400);
        // A previous run leaves the line at scale 0; resetting here keeps it visible during the
        // sweep while the collapse animator is still waiting.
        lightLine.setScaleY(1f);
        AnimatorSet horizontalAni = new AnimatorSet();
        // Sweeps the line in from one strip width to the left of its laid-out position.
        horizontalAni.playSequentially(ObjectAnimator.ofFloat(lightLine, View.TRANSLATION_X, -winSize.width(),
                        0f).setDuration(300),
                v);

        // Each background light fades in over 300 ms while spinning once every 1800 ms, restarting
        // at 0 degrees each turn at a constant speed.
        ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(bgLightLeft, View.ROTATION, 0f, 360f).setDuration(1800);
        animatorLeft.setRepeatCount(ValueAnimator.INFINITE);
        animatorLeft.setRepeatMode(ValueAnimator.RESTART);
        animatorLeft.setInterpolator(new LinearInterpolator());
        AnimatorSet bgLightLeftAnimator = new AnimatorSet();
        bgLightLeftAnimator.playTogether(ObjectAnimator.ofFloat(bgLightLeft, View.ALPHA, 0.0f, 1f).setDuration(300),
                animatorLeft);


        ObjectAnimator animatorMiddle = ObjectAnimator.ofFloat(bgLightMiddle, View.ROTATION, 0f, 360f).setDuration(1800);
        animatorMiddle.setRepeatCount(ValueAnimator.INFINITE);
        animatorMiddle.setRepeatMode(ValueAnimator.RESTART);
        animatorMiddle.setInterpolator(new LinearInterpolator());
        AnimatorSet bgLightMiddleAnimator = new AnimatorSet();
        bgLightMiddleAnimator.playTogether(ObjectAnimator.ofFloat(bgLightMiddle, View.ALPHA, 0.0f, 1f).setDuration(300),
                animatorMiddle);

        ObjectAnimator animatorRight = ObjectAnimator.ofFloat(bgLightRight, View.ROTATION, 0f, 360f).setDuration(1800);
        animatorRight.setRepeatCount(ValueAnimator.INFINITE);
        animatorRight.setRepeatMode(ValueAnimator.RESTART);
        animatorRight.setInterpolator(new LinearInterpolator());
        AnimatorSet bgLightRightAnimator = new AnimatorSet();
        bgLightRightAnimator.playTogether(ObjectAnimator.ofFloat(bgLightRight, View.ALPHA, 0.0f, 1f).setDuration(300),
                animatorRight);

        AnimatorSet youWinLayoutAnimator = new AnimatorSet();
        // Banner grows from half size and fades in from 0.2 alpha over 300 ms.
        youWinLayoutAnimator.playTogether(ObjectAnimator.ofFloat(youWinLayout, View.SCALE_X, 0.5f, 1f).setDuration(300),
                ObjectAnimator.ofFloat(youWinLayout, View.SCALE_Y, 0.5f, 1f).setDuration(300),
                ObjectAnimator.ofFloat(youWinLayout, View.ALPHA, 0.2f, 1f).setDuration(300));

        AnimatorSet seriesWinScoresAnimator = new AnimatorSet();
        // Score pulses to 110%, back, to 105% and back within 400 ms, starting 200 ms after the
        // banner finishes, about 900 ms into the run.
        seriesWinScoresAnimator.playTogether(ObjectAnimator.ofFloat(smallWinScore, View.SCALE_X, 1f, 1.1f, 1f, 1.05f, 1f)
                        .setDuration(400),
                ObjectAnimator.ofFloat(smallWinScore, View.SCALE_Y, 1f, 1.1f, 1f, 1.05f, 1f)
                        .setDuration(400));
        seriesWinScoresAnimator.setStartDelay(200);

        AnimatorSet youWinSeriesAni = new AnimatorSet();
        youWinSeriesAni.playSequentially(youWinLayoutAnimator, seriesWinScoresAnimator);

        AnimatorSet winScoreAnimator = new AnimatorSet();
        winScoreAnimator.playTogether(horizontalAni,
                ObjectAnimator.ofFloat(shadowView, View.ALPHA, 0f, 1f)
                        .setDuration(200),
                ObjectAnimator.ofFloat(roundLight, View.ALPHA, 0f, 1f, 1f, 0f)
                        .setDuration(800),
                bgLightLeftAnimator,
                bgLightMiddleAnimator,
                bgLightRightAnimator,
                youWinSeriesAni
        );

        // The outer set wraps the single combined group, so start, end and listeners act on
        // everything at once.
        animatorSet.playSequentially(winScoreAnimator);

        // Made visible only now; initContent leaves it invisible.
        lightLine.setVisibility(View.VISIBLE);
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setEnableHardWare(false);
                if (listener != null) {
                    listener.onWinAnimationEnd();
                }
            }
        });

        setEnableHardWare(true);
        animatorSet.start();

        // Stops the score-adding sound, lowers background music to 40%, then starts the win sound
        // together with this animation.
        SoundManager.getInstance().stopSound("add_score.mp3");
        SoundManager.getInstance().setVolume("background.mp3", 0.4f, 0.4f);
        SoundManager.getInstance().playSoundWithAnimator("small_win.mp3", animatorSet, 0);

    }

    /**
     * True only while the set is actually running, including time spent inside start delays.
     */
    public boolean isAnimating() {
        return animatorSet != null && animatorSet.isRunning();
    }

    /**
     * Jumps every animator to its end value and, unlike stop, keeps the listener, so
     * onWinAnimationEnd and the hardware-layer reset run.
     */
    public void finishAnimation() {
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.end();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Places the light line over the win strip regardless of where the inflated layout put it,
        // centred horizontally. For example, a 1080 width and a 720 strip give left 180 and right
        // 900.
        int startTop = ScreenMetrics.getInstance(getContext()).getTopOffset();
        int startLeft = (right - left - winSize.width()) / 2;
        int viewLeft = startLeft;
        int viewRight = startLeft + winSize.width();
        int viewBottom = startTop + winSize.height();
        lightLine.layout(viewLeft, startTop, viewRight, viewBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the light line again after the normal pass so it is exactly the strip size that
        // onLayout then assigns.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpec = MeasureSpec.makeMeasureSpec(winSize.width(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(winSize.height(), MeasureSpec.EXACTLY);
        lightLine.measure(widthSpec, heightSpec);
    }

    public void setBtnClickListener(View.OnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * The same symbol fills all three squares; showing the squares, shadow and glow here means a
     * symbol must be set for them to appear in the win display.
     */
    public void setLuckyDrawable(Drawable drawable) {
        wheelItemLeft.setImageDrawable(drawable);
        wheelItemMiddle.setImageDrawable(drawable);
        wheelItemRight.setImageDrawable(drawable);
        wheelLeftLayout.setVisibility(View.VISIBLE);
        wheelMiddleLayout.setVisibility(View.VISIBLE);
        wheelRightLayout.setVisibility(View.VISIBLE);
        shadowView.setVisibility(VISIBLE);
        roundLight.setVisibility(View.VISIBLE);
    }

    public void setLuckyScore(int luckyScore) {
        // For example, 50 becomes "+50 POINTS".
        smallWinScore.setText(new StringBuilder().append("+").append(luckyScore).append(" POINTS"));
    }

    public void setState(int luckyStatus) {
        // Only these two codes switch between the login bottom bar and the plain one; any other
        // value leaves both as they were.
        switch (luckyStatus) {
            case 274:
                loginBottomLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case 275:
                loginBottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called once the win animation reaches its end through end(), but not after stop().
     */
    public interface WinAnimationListener {
        void onWinAnimationEnd();
    }
}
