/*
 * Draws a rocket over a field of particles and animates it shaking, then flying off while its top
 * changes color. onDraw redraws every frame from shared fields (offset, rocketOffset, particles)
 * that the animator listeners keep changing. Particles are first built in onSizeChanged and
 * rebuilt on later startAnimation calls. startAnimation must run before playFlyAnimation, because
 * it creates the animators that stopAnimation later cancels and clears to null. markFinishing
 * makes the endless shake stop at its next repeat.
 */
package com.taldario.booster.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.CycleInterpolator;

import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;

public class BatteryBoosterView extends View {
    private ValueAnimator shakeAnimator;
    private ValueAnimator flyAnimator;
    private ValueAnimator colorAnimator;
    private AnimatorSet animatorSet;

    private Drawable rocketFloor;
    private Drawable rocketCeil;

    /**
     * Null until the first size change; until then onDraw draws nothing.
     */
    private Particle[] particles;

    private Paint thickPaint;
    private Paint thinPaint;
    private Paint dotPaint;

    private Paint strokePaint;

    /**
     * Pixel sizes from dp used only for the first five particles: their radius range (100dp to
     * 200dp) and a fixed speed (20dp).
     */
    private int minRadius ;
    private int maxRadius;
    private int gap;

    /**
     * The rocket's displacement from the view center. The shake listener writes x and the fly
     * listener writes y, and onDraw reads it.
     */
    private PointF offset = new PointF();
    /**
     * Half the side of the ceil drawable bounds, also used for the ceil's shift from the floor. It
     * grows during the color animation and is reset in createAnimators.
     */
    private int rocketOffset;

    private long startTime = System.currentTimeMillis();

    /**
     * Last height from onSizeChanged, reused when startAnimation rebuilds the particles.
     */
    private int viewHeight;
    /**
     * True until the first startAnimation, which reuses the particles built in onSizeChanged
     * instead of rebuilding them.
     */
    private boolean firstRun = true;
    /**
     * Read on each shake repeat; startAnimation clears it just before starting.
     */
    private boolean finishing;

    public BatteryBoosterView(Context context) {
        super(context);
        initView();
    }

    public BatteryBoosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BatteryBoosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(particles == null){
            return ;
        }
        // draw stars
        canvas.rotate(45, getWidth() / 2, getHeight() / 2);
        // Particles are drawn on a canvas rotated 45 degrees clockwise about the center.
        for(Particle particle : particles) {
            particle.draw(canvas);
        }

        // The translation happens in the rotated frame, so the offset is turned 45 degrees on
        // screen; the fly's pure -y offset moves the rocket up and to the right. rotate(-45) then
        // draws the rocket drawables upright. Floor bounds are centered on the origin, so with
        // zero offset the floor is centered in the view.
        canvas.translate(getWidth() / 2 + offset.x, getHeight() / 2 + offset.y);
        canvas.rotate(-45);
        // draw rocket floor
        rocketFloor.draw(canvas);
        // The ceil is drawn 1.5 × rocketOffset left and down from the floor center, for example
        // 15dp each way at the default 10dp. Its bounds are fixed when the animators are built, so
        // later growth of rocketOffset widens only this shift.
        canvas.translate(-rocketOffset * 1.5f, rocketOffset * 1.5f);
        // draw rocket ceil
        rocketCeil.draw(canvas);

        // Invalidating from onDraw requests the next frame, so the animators' field changes are
        // picked up continuously while the view is drawn.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An unchanged size keeps the existing particles. A change rebuilds them with the height
        // used for both dimensions.
        if(w == oldw && h == oldh) {
            return;
        }
        viewHeight = h;
        createParticles(h);
    }

    /**
     * Creates the paints and dp-based sizes, and loads both rocket drawables with the ceil tinted
     * in the off color, so the rocket can be drawn before any animation starts.
     */
    private void initView(){
        thickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        minRadius = DensityUtils.dpToPx(getContext(), 100);
        maxRadius = DensityUtils.dpToPx(getContext(), 200);
        gap = DensityUtils.dpToPx(getContext(), 20);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAlpha(51);
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2));

        if(rocketFloor == null) {
            rocketFloor = getResources().getDrawable(R.drawable.ic_rocket_floor);
        }

        // Half of 48dp, so the floor bounds span 48dp centered on the origin.
        int floorWidth = DensityUtils.dpToPx(getContext(), 48) / 2;
        rocketFloor.setBounds(-floorWidth, -floorWidth, floorWidth, floorWidth);

        if(rocketCeil == null){
            rocketCeil = getResources().getDrawable(R.drawable.ic_rocket_ceil);
        }
        int colorOff = ContextCompat.getColor(getContext(), R.color.rocket_floor_color);
        int colorOn = ContextCompat.getColor(getContext(), R.color.rocket_floor_hover_color);
        rocketOffset = DensityUtils.dpToPx(getContext(), 10);
        rocketCeil.setBounds(-rocketOffset, -rocketOffset, rocketOffset,rocketOffset);
        DrawableCompat.setTint(rocketCeil, colorOff);
    }

    /**
     * Runs on every startAnimation. It resets rocketOffset, the ceil bounds and the off tint,
     * undoing the growth and color change of an earlier fly, and then builds new animators.
     */
    private void createAnimators() {
        if(rocketFloor == null) {
            rocketFloor = getResources().getDrawable(R.drawable.ic_rocket_floor);
        }

        int floorWidth = DensityUtils.dpToPx(getContext(), 48) / 2;
        rocketFloor.setBounds(-floorWidth, -floorWidth, floorWidth, floorWidth);

        if(rocketCeil == null){
            rocketCeil = getResources().getDrawable(R.drawable.ic_rocket_ceil);
        }
        int colorOff = ContextCompat.getColor(getContext(), R.color.rocket_floor_color);
        int colorOn = ContextCompat.getColor(getContext(), R.color.rocket_floor_hover_color);
        rocketOffset = DensityUtils.dpToPx(getContext(), 10);
        rocketCeil.setBounds(-rocketOffset, -rocketOffset, rocketOffset,rocketOffset);
        DrawableCompat.setTint(rocketCeil, colorOff);

        // CycleInterpolator(1) traces one sine period per 400ms run, so the value goes 0 → 13dp →
        // 0 → -13dp → 0 and the rocket swings both ways. It repeats without end until
        // markFinishing takes effect.
        shakeAnimator = ValueAnimator.ofInt(0, DensityUtils.dpToPx(getContext(), 13));
        shakeAnimator.setInterpolator(new CycleInterpolator(1));
        shakeAnimator.setDuration(400);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (Integer) animation.getAnimatedValue();
                offset.set(current, 0);
            }
        });

        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);

                // At a repeat boundary while finishing, the repeat count drops to 0, so the
                // current cycle is the last one and the shake stops back at offset 0.
                if(finishing) {
                    shakeAnimator.setRepeatCount(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });

        flyAnimator = ValueAnimator.ofFloat(0, 1);
        // AnticipateInterpolator first goes slightly below 0, so y briefly turns positive (a small
        // pull back) before the rocket travels one view height in 900ms.
        flyAnimator.setInterpolator(new AnticipateInterpolator());
        flyAnimator.setDuration(900);
        flyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float current = (float) animation.getAnimatedValue();
                offset.set(0, -getHeight() * current);
            }
        });
        flyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the fly ends, each particle's amplitude is cut to 20%, for example 10 to 2,
                // which calms the background. The null check covers an end that comes before any
                // particles exist.
                if(particles == null) {
                    return;
                }

                for(Particle particle :  particles) {
                    particle.setAmplitude(particle.getAmplitude() * 0.2f);
                }
            }
        });

        // ArgbEvaluator blends the ceil tint from the off color to the on color over 300ms,
        // starting 300ms after the fly begins, with an accelerating curve.
        colorAnimator = ValueAnimator.ofInt(colorOff, colorOn);
        colorAnimator.setInterpolator(new AccelerateInterpolator());
        colorAnimator.setDuration(300);
        colorAnimator.setStartDelay(300);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                DrawableCompat.setTint(rocketCeil, color);
                float fraction = animation.getAnimatedFraction();
                // The growth compounds on each update, and because the field is an int the +=
                // truncates. For example, 30px at fraction 0.5 adds 1.2 and gives 31, while at
                // fraction 0.4 it adds 0.96 and stays 30.
                rocketOffset += rocketOffset * 0.08f * fraction;
            }
        });

        // The set holds only the shake; fly and color are started separately by playFlyAnimation.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(shakeAnimator);
    }

    /**
     * Builds 15 particles inside a radius × radius area. Indexes 0 to 4 get the translucent white
     * stroke paint, radii from 100dp to 200dp, a fixed 20dp speed and animation. The rest choose a
     * paint by index: even gives dots (3dp, speed 1dp), odd multiples of 3 give thick streaks
     * (45dp, 10dp), and all others give thin ones (15dp, 2dp). So 6, 8, 10, 12 and 14 are dots, 9
     * is thick, and 5, 7, 11 and 13 are thin.
     */
    private void createParticles(int radius){
        particles = new Particle[15];
        RangeRandom random = new RangeRandom();

        Paint current;
        int maxWidth;
        int maxSpeed;
        for(int i = 0; i < particles.length; i++){
            if(i % 2 == 0) {
                current = dotPaint;
                maxWidth = DensityUtils.dpToPx(getContext(), 3);
                maxSpeed = DensityUtils.dpToPx(getContext(), 1);
            } else if(i % 3 == 0) {
                current = thickPaint;
                maxWidth = DensityUtils.dpToPx(getContext(), 45);
                maxSpeed = DensityUtils.dpToPx(getContext(), 10);
            } else {
                current = thinPaint;
                maxWidth = DensityUtils.dpToPx(getContext(), 15);
                maxSpeed = DensityUtils.dpToPx(getContext(), 2);
            }

            if(i<5){
                particles[i] = new Particle.Builder(getContext())
                        .setRandom(random)
                        .setPaint(strokePaint)
                        .setWidth(radius)
                        .setHeight(radius)
                        .setMaxRadius(maxRadius)
                        .setMinRadius(minRadius)
                        .setMaxSpeed(gap)
                        .setMinSpeed(gap)
                        .setAnimated(true)
                        .build();
            } else {

                // Each of the later particles sets its paint to one of two fixed colors, chosen at
                // random.
                if(random.nextBoolean()) {
                    current.setColor(0xFF6B727E);
                } else {
                    current.setColor(0xFFAB743B);
                }
                particles[i] = new Particle.Builder(getContext())
                        .setRandom(random)
                        .setPaint(current)
                        .setWidth(radius)
                        .setHeight(radius)
                        .setMaxRadius(maxWidth)
                        .setMinRadius(maxWidth)
                        .setMaxSpeed(maxSpeed)
                        .build();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The first call keeps the particles from onSizeChanged; later calls rebuild them from
     * viewHeight. The animators are rebuilt every time. The shake set starts 500ms later, unless
     * stopAnimation has set animatorSet to null by then.
     */
    public void startAnimation(){
        if(!firstRun) {
            createParticles(viewHeight);
        } else {
            firstRun = false;
        }
        createAnimators();
        setVisibility(View.VISIBLE);
        invalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(animatorSet == null){
                    return;
                }
                finishing = false;
                animatorSet.start();
            }
        }, 500);
    }

    public void stopAnimation() {
        if(animatorSet != null) {
            // Listeners are removed before cancel and end, so the fly's end handler does not
            // shrink the particle amplitudes during a stop. The fields are then nulled, and
            // playFlyAnimation cannot be called until the next startAnimation.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.end();
            animatorSet = null;
        }

        if(flyAnimator != null) {
            flyAnimator.removeAllListeners();
            flyAnimator.cancel();
            flyAnimator.end();
            flyAnimator = null;
        }

        if(colorAnimator != null) {
            colorAnimator.removeAllListeners();
            colorAnimator.cancel();
            colorAnimator.end();
            colorAnimator = null;
        }
        setVisibility(View.GONE);
    }

    /**
     * Needs the animators from startAnimation; fly and color start together, and the color's own
     * 300ms delay staggers it.
     */
    public void playFlyAnimation(){
        flyAnimator.start();
        colorAnimator.start();
    }

    /**
     * Takes effect only at the shake's next repeat, so the rocket can keep shaking for up to 400ms
     * after this call.
     */
    public void markFinishing(){
        finishing = true;
    }

    public boolean isFinishing(){
        return finishing;
    }

    /**
     * A fixed 1700ms, not read from the animators' durations.
     */
    public long getFlyAnimationDuration(){
        return 700 + 1000;
    }
}
