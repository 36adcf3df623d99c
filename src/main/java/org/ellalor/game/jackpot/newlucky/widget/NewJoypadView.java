/*
 * Draws a lever made of a ball image on a pole that the user drags down or taps, after which the
 * ball animates back to the top. While no animation runs, onInterceptTouchEvent routes every touch
 * to onTouchEvent. A drag may only start from a touch-down inside the strip tested by
 * isTouchOnBall; setBallViewByDrag then moves, scales and tilts both pieces as the finger moves,
 * and releaseBall picks a return animation on release. A plain tap goes through the click listener
 * to playBounce. The single animatorSet field is shared by both paths and acts as the busy flag
 * that blocks new touches and clicks, and both animations report through JoypadCallback when they
 * end.
 */
package org.ellalor.game.jackpot.newlucky.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.ellalor.game.jackpot.JackpotResources;
import org.ellalor.game.jackpot.anim.AnimatorEndListener;
import org.ellalor.game.jackpot.newlucky.SoundManager;
import org.ellalor.game.jackpot.newlucky.reel.ScreenMetrics;
import org.ellalor.game.jackpot.newlucky.res.LuckyResId;
import org.ellalor.game.jackpot.newlucky.res.ResourceFiles;
import com.taldario.common.util.DensityUtils;

public class NewJoypadView extends FrameLayout {
    private ImageView ballView;
    private ImageView poleView;

    /**
     * Largest pole shift, 5 dp in pixels; the pole's translation is scaled between 0 and this
     * value in step with the ball's travel.
     */
    private float poleTravel;
    /**
     * Animation last started by releaseBall or playBounce; while it isStarted, touches and clicks
     * are refused. Null until the first animation.
     */
    private AnimatorSet animatorSet;

    /**
     * True once a move has gone past touchSlop; cleared on up or cancel, which then calls
     * releaseBall.
     */
    private boolean dragging;
    /**
     * Y of the last handled touch point. It is set on down, and on moves only after dragging has
     * begun, so moves before that are measured from the down point.
     */
    private int lastTouchY;
    private int touchSlop;
    /**
     * Only gates new touch-downs and clicks; a drag or animation already under way continues after
     * it turns false.
     */
    private boolean enabled = true;
    private JoypadCallback callback;

    public NewJoypadView(Context context) {
        super(context);
        init(context);
    }

    public NewJoypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(JackpotResources.LayoutResources.new_joypad_view, this);
        ballView = (ImageView) findViewById(JackpotResources.IdResources.joypad_ball);
        poleView = (ImageView) findViewById(JackpotResources.IdResources.joypad_pole);

        // System distance in pixels a finger must move before the gesture counts as a drag, so
        // small jitter after a down is ignored.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        poleTravel = DensityUtils.dpToPx(getContext(), 5.0F);

        // Clicks arrive via super.onTouchEvent; a tap that never becomes a drag plays the full
        // bounce and reports notify=true.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while an animation runs, so a click cannot replace the current
                // animatorSet mid-play.
                if (enabled && (animatorSet == null || !animatorSet.isStarted())) {
                    playBounce(true);
                }
            }
        });
    }

    /**
     * Accepts only points in the top strip of the visible rect, from its top down to half the
     * visible bottom minus the ball height. Example: visible bottom 400 and ball 100 give a strip
     * ending at y 100, exclusive. If the ball is at least half the view's height the strip is
     * empty and every touch is refused.
     */
    private boolean isTouchOnBall(int x, int y) {
        if (ballView == null) {
            return false;
        }
        Rect touchRect = new Rect();
        // Local coordinates, the same frame as event.getX/getY in onTouchEvent.
        getLocalVisibleRect(touchRect);
        int halfHeight = touchRect.bottom / 2;
        int touchBottom = halfHeight - ballView.getHeight();
        touchRect.set(touchRect.left, touchRect.top, touchRect.right, touchBottom);

        return touchRect.width() > 0
                && touchRect.height() > 0
                && touchRect.contains(x, y);
    }

    /**
     * Builds the return animation from wherever the drag left the ball, choosing one of three
     * shapes by release position, and plays the drag sound. Every branch ends at ball translation
     * 0, scale 1, pole rotation 0 and pole shift 0, then reports onFinished(true).
     */
    private void releaseBall() {
        float endY = getHeight() - ballView.getHeight();
        float maxScale = 1.2f;
        float scaleX = ballView.getScaleX();
        float scaleY = ballView.getScaleY();
        float startY = ballView.getTranslationY();
        float startRotationX = poleView.getRotationX();
        float endRotationX = 0;

        float startPoleTranslationY = poleView.getTranslationY();
        // 15 dp in pixels: a release above this counts as barely pulled and gets the full swing
        // instead of a short return.
        int playDragSoundIfLessY = DensityUtils.dpToPx(getContext(), 15.0F);

        // Hardware layers only while properties animate; the end listener sets them back to none.
        ballView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        poleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        animatorSet = new AnimatorSet();
        // Released in the lower half (getHeight()/2 is integer division, e.g. height 401 gives
        // 200): the ball rises to the top in 400 ms, its scale passing through 1.2, and the sound
        // starts at once.
        if (startY > getHeight() / 2) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(ballView, View.SCALE_X, scaleX, maxScale, 1).setDuration(400),
                    ObjectAnimator.ofFloat(ballView, View.SCALE_Y, scaleY, maxScale, 1).setDuration(400),
                    ObjectAnimator.ofFloat(ballView, View.TRANSLATION_Y, startY, 0).setDuration(400),
                    ObjectAnimator.ofFloat(poleView, View.ROTATION_X, startRotationX, endRotationX).setDuration(400),
                    ObjectAnimator.ofFloat(poleView, View.TRANSLATION_Y, startPoleTranslationY, 0).setDuration(400)
            );
            SoundManager.getInstance().playSound("drag.mp3", 0);
        } else if (startY < playDragSoundIfLessY) {
            // Released close to the top: swing all the way down and back up
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(ballView, View.SCALE_X, scaleX, maxScale, 1, maxScale, 1).setDuration(600),
                    ObjectAnimator.ofFloat(ballView, View.SCALE_Y, scaleY, maxScale, 1, maxScale, 1).setDuration(600),
                    ObjectAnimator.ofFloat(ballView, View.TRANSLATION_Y, startY, endY, 0).setDuration(600),
                    ObjectAnimator.ofFloat(poleView, View.ROTATION_X, startRotationX, 180, endRotationX).setDuration(600),
                    ObjectAnimator.ofFloat(poleView, View.TRANSLATION_Y, startPoleTranslationY, poleTravel, 0).setDuration(600)
            );
            SoundManager.getInstance().playSoundWithAnimator("drag.mp3", animatorSet, 0);
        } else {
            // Released between 15 dp and mid-height: a short 300 ms glide straight back to rest
            // values.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(ballView, View.SCALE_X, scaleX, 1).setDuration(300),
                    ObjectAnimator.ofFloat(ballView, View.SCALE_Y, scaleY, 1).setDuration(300),
                    ObjectAnimator.ofFloat(ballView, View.TRANSLATION_Y, startY, 0).setDuration(300),
                    ObjectAnimator.ofFloat(poleView, View.ROTATION_X, startRotationX, 0).setDuration(300),
                    ObjectAnimator.ofFloat(poleView, View.TRANSLATION_Y, startPoleTranslationY, 0).setDuration(300)
            );
            SoundManager.getInstance().playSoundWithAnimator("drag.mp3", animatorSet, 0);

        }

        // Set on the AnimatorSet, this interpolator is applied to every child, so each property
        // starts slow and speeds up.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ballView.setLayerType(View.LAYER_TYPE_NONE, null);
                poleView.setLayerType(View.LAYER_TYPE_NONE, null);
                if (callback != null) {
                    callback.onFinished(true);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Maps a finger delta to ball and pole state. offsetY is positive when the finger moved up, so
     * subtracting it moves the ball with the finger. Translation is clamped to 0..(height minus
     * ball height). Scale rises linearly from 1 at the top to 1.2 at mid-height, then falls back
     * to 1 at the bottom. Rotation goes from 0 to 180 degrees and the pole shift from 0 to
     * poleTravel across the full range. Example: height 400, ball 100 and translation 150 give
     * scale 1.15 and rotation 90.
     */
    private void setBallViewByDrag(int offsetY) {
        float translationY = ballView.getTranslationY();
        translationY -= offsetY;

        float baseScale = 1.0f;
        float maxScale = 1.2f;
        float scaleWave = maxScale - baseScale;
        float ballViewHeight = ballView.getHeight();

        // The top clamp runs first, then the bottom one, so if the ball were taller than the view
        // the negative bottom limit would win.
        translationY = Math.max(translationY, 0);
        translationY = Math.min(translationY, getHeight() - ballViewHeight);

        float midPosY = getHeight() / 2;

        float scale = 1;
        // Lower half: scale falls from 1.2 at mid-height to 1 at the bottom. For height 400, ball
        // 100 and translation 250: (400-100-250)/(200-100)*0.2+1 = 1.1.
        if (translationY >= midPosY) {
            scale = (getHeight() - ballViewHeight - translationY) / (midPosY - ballViewHeight) * scaleWave + baseScale;
        } else {
            scale = (translationY / midPosY) * scaleWave + baseScale;
        }
        // Keeps finite results within 1..1.2 whatever the formulas give for unusual view sizes.
        scale = Math.max(scale, 1);
        scale = Math.min(scale, maxScale);

        float rotation = translationY / (getHeight() - ballViewHeight) * 180.0f;
        float polePosY = translationY / (getHeight() - ballViewHeight) * poleTravel;

        ballView.setScaleX(scale);
        ballView.setScaleY(scale);
        ballView.setTranslationY(translationY);
        poleView.setRotationX(rotation);
        poleView.setTranslationY(polePosY);
    }

    /**
     * Replaces the inflated layout's images with drawables from ResourceFiles; callers invoke it
     * separately from construction.
     */
    public void loadImages() {
        ballView.setImageDrawable(ResourceFiles.getDrawable(getContext(), LuckyResId.joypadBall));
        poleView.setImageDrawable(ResourceFiles.getDrawable(getContext(), LuckyResId.joypadPole));
    }

    /**
     * Plays a full pull that always starts from rest, wherever the ball currently is. Over 600 ms
     * the ball goes top, middle, bottom, middle, top, reaching scale 1.2 at each middle point,
     * while the pole rotates through 90 and 180 degrees. notifyFinish is passed unchanged to
     * onFinished.
     */
    public void playBounce(final boolean notifyFinish) {
        final float startY = 0;

        // Bottom of travel; for example, height 400 and ball 100 give keyframes 0, 150, 300, 150,
        // 0.
        float endY = getHeight() - ballView.getHeight();

        ballView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        poleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(ballView, View.SCALE_X, 1, 1.2f, 1, 1.2f, 1).setDuration(600),
                ObjectAnimator.ofFloat(ballView, View.SCALE_Y, 1, 1.2f, 1, 1.2f, 1).setDuration(600),
                ObjectAnimator.ofFloat(ballView, View.TRANSLATION_Y, startY, endY / 2, endY, endY / 2, startY).setDuration(600),
                ObjectAnimator.ofFloat(poleView, View.ROTATION_X, 0, 90, 180, 90, 0).setDuration(600),

                ObjectAnimator.ofFloat(poleView, View.TRANSLATION_Y, 0, poleTravel / 2, poleTravel, poleTravel / 2, 0).setDuration(600)
        );
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ballView.setLayerType(View.LAYER_TYPE_NONE, null);
                poleView.setLayerType(View.LAYER_TYPE_NONE, null);
                if (callback != null) {
                    callback.onFinished(notifyFinish);
                }
            }
        });
        animatorSet.start();
        SoundManager.getInstance().playSound("drag.mp3", 0);
    }

    /**
     * Clears the callback before end(), because end() jumps to final values and fires
     * onAnimationEnd immediately. The listener then still resets the layers but notifies nobody,
     * and the callback stays null until setOnJoypadCallback is called again.
     */
    public void cancelAnimation() {
        callback = null;
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.end();
        }
    }

    /**
     * Intercepts touch events unless an animation is running.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while idle sends the whole gesture to this view's onTouchEvent, so
        // children never handle it. While animating, both this method and onTouchEvent return
        // false.
        super.onInterceptTouchEvent(ev);
        if (animatorSet != null && animatorSet.isStarted()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Place the pole so that it starts inside the lower part of the ball
        int poleTop = (int) (ballView.getHeight() * 0.65f);
        int ph = poleView.getHeight();
        poleView.layout(poleView.getLeft(), poleTop, poleView.getRight(), poleTop + ph);
        // A pivot at bottom centre makes rotationX tilt the pole about its lower edge; at 180
        // degrees it is flipped below that edge.
        poleView.setPivotX(poleView.getWidth() / 2);
        poleView.setPivotY(poleView.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sizes the frame itself; the children are then measured again at exact
        // ScreenMetrics sizes, overriding their layout-param sizes. onLayout's ball height comes
        // from this measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Rect ballRect = ScreenMetrics.getInstance(getContext().getApplicationContext()).getIconRect();
        ballView.measure(
                MeasureSpec.makeMeasureSpec(ballRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ballRect.height(), MeasureSpec.EXACTLY));

        Rect poleRect = ScreenMetrics.getInstance(getContext().getApplicationContext()).getLightRect();
        poleView.measure(
                MeasureSpec.makeMeasureSpec(poleRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(poleRect.height(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first for click handling: a tap that never becomes a drag reaches the click
        // listener through it.
        super.onTouchEvent(event);
        // A new gesture is refused during an animation; returning false on down means later events
        // of that gesture are not delivered here.
        if (animatorSet != null && animatorSet.isStarted()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int y = (int) event.getY();
                int x = (int) event.getX();

                // Returning false on down ends this gesture for this view.
                if (!enabled) {
                    return false;
                }

                boolean validTouch = isTouchOnBall(x, y);
                if (!validTouch) {
                    return false;
                }
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up without a drag falls through to return true, leaving the click from super
                // to start the bounce.
                if (dragging) {
                    dragging = false;
                    releaseBall();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                y = (int) event.getY();
                // Positive when the finger moved up since lastTouchY.
                int offsetY = lastTouchY - y;

                // Once past the slop, the slop is subtracted so the ball does not jump. Example:
                // slop 8 and a 20 px downward move turn offsetY -20 into -12.
                if (!dragging && Math.abs(offsetY) > touchSlop) {
                    dragging = true;

                    if (offsetY > 0) {
                        offsetY -= touchSlop;
                    } else {
                        offsetY += touchSlop;
                    }
                }
                if (dragging) {
                    lastTouchY = y;
                    setBallViewByDrag(offsetY);
                    return true;
                }
                break;
            default:
                break;
        }
        // Consuming the down keeps the rest of this gesture's events coming to this view.
        return true;
    }

    public void setEnable(boolean en) {
        enabled = en;
    }

    public void setOnJoypadCallback(JoypadCallback callback) {
        this.callback = callback;
    }

    public interface JoypadCallback {
        void onFinished(boolean notify);
    }


}
