/*
 * Plays a scripted boost animation: the meter view shrinks away, a backdrop pops in, and the
 * rocket image flips, shakes, slides and flies off while three line views streak diagonally. The
 * meter then grows back and fills to the stored percent. Every step is built once in the
 * constructor into a single AnimatorSet. Each child starts either at an absolute delay or when
 * another child ends, so the timing depends on both kinds of link. While that set runs,
 * setMeterPercent only stores the target, and the fill step reads it later. A separate meter
 * animator and a view-based rocket flip run outside the set.
 */
package com.taldario.battery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldario.common.util.DensityUtils;
import com.taldario.locker.R;
import com.taldario.util.ViewUtils;

public class BoostView extends FrameLayout {
	private static final int blueColor = Color.parseColor("#CC4990E2");
	private static final int shadowColor = Color.parseColor("#b2444444");
	private static final int meterTrackColor = Color.parseColor("#99FFFFFF");
	private static final int rocketTintColor = Color.parseColor("#E6FFFFFF");

	private View blueBgView;
	private MeterView meterView;
	private ImageView rocketView;
	private View lineView1;
	private View lineView2;
	private View lineView3;

	/**
	 * Built once in the constructor, and createAnimations returns early when it is already set.
	 * setAnimatorListener and setMeterPercent rely on it being non-null.
	 */
	private Animator animatorSet;
	/**
	 * Target fill fraction as drawn by MeterView, where 1 is a full circle. The meter fill step
	 * scales up to it, and it defaults to 0.3.
	 */
	private float meterPercent = 0.3f;
	/**
	 * Animator from the latest setMeterPercentWithAnimation call, or null after
	 * cancelMeterAnimation.
	 */
	ValueAnimator meterAnimator;

	public BoostView(Context context) {
		this(context, null);
	}

	public BoostView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BoostView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflating into this view adds the layout's children here, so the findViewById lookups
		// must follow it, and createAnimations then captures those children.
		inflate(context, R.layout.view_boost, this);
		blueBgView = findViewById(R.id.boost_blue_bg);
		meterView = (MeterView) findViewById(R.id.boost_meter);
		rocketView = (ImageView) findViewById(R.id.boost_rocket);
		lineView1 = findViewById(R.id.boost_line_1);
		lineView2 = findViewById(R.id.boost_line_2);
		lineView3 = findViewById(R.id.boost_line_3);

		ViewUtils.setBackgroundTint(blueBgView, blueColor);
		ViewUtils.setBackgroundTint(meterView, meterTrackColor);
		tintImage(rocketView, rocketTintColor);

		createAnimations();
	}

	private void createAnimations() {
		if (animatorSet != null) {
			return;
		}

		AnimatorSet set = new AnimatorSet();
		PropertyValuesHolder animX;
		PropertyValuesHolder animY;
		ObjectAnimator obj;

		// initial animation, shrink the meter view.
		PropertyValuesHolder growOutX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f);
		PropertyValuesHolder growOutY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f);
		obj = ObjectAnimator.ofPropertyValuesHolder(meterView, growOutX, growOutY).setDuration(400);
		// Anticipate with tension 3 first pushes the scale slightly past 1, then shrinks the meter
		// to 0 over 0-400 ms.
		obj.setInterpolator(new AnticipateInterpolator(3));
		set.play(obj);

		// blue bg
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
		obj = ObjectAnimator.ofPropertyValuesHolder(blueBgView, scaleX, scaleY).setDuration(200);
		obj.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// The backdrop is shown only when its scale-in starts at 200 ms and is hidden
				// again when the meter grows back, so it covers roughly 200-5000 ms.
				blueBgView.setVisibility(View.VISIBLE);
			}
		});
		obj.setInterpolator(new OvershootInterpolator(1.2f));
		set.play(obj).after(200);

		// rocket flip out
		PropertyValuesHolder rocketRotate = PropertyValuesHolder.ofFloat(View.ROTATION, 0, -90f);
		PropertyValuesHolder rocketRotateX = PropertyValuesHolder.ofFloat(View.ROTATION_X, 0, -10f);
		PropertyValuesHolder rocketRotateY = PropertyValuesHolder.ofFloat(View.ROTATION_Y, 0, 90f);
		obj = ObjectAnimator.ofPropertyValuesHolder(rocketView, rocketRotate, rocketRotateX, rocketRotateY).setDuration(100);
		obj.setInterpolator(new LinearInterpolator());
		obj.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				tintImage(rocketView, rocketTintColor);
			}
		});
		// Starts at 300 ms and ends at 400 ms, when the flip back below begins because it is
		// chained after this animator.
		set.play(obj).after(300);

		// rocket flip back
		PropertyValuesHolder rocketRotateBack = PropertyValuesHolder.ofFloat(View.ROTATION, 90f, 0);
		PropertyValuesHolder rocketRotateXBack = PropertyValuesHolder.ofFloat(View.ROTATION_X, 0, -10f);
		PropertyValuesHolder rocketRotateYBack = PropertyValuesHolder.ofFloat(View.ROTATION_Y, -90f, 0);
		ObjectAnimator rocketRotateBackAnim = ObjectAnimator.ofPropertyValuesHolder(rocketView, rocketRotateBack, rocketRotateXBack, rocketRotateYBack).setDuration(100);
		set.play(rocketRotateBackAnim).after(obj);

		// rocket bounce
		final ValueAnimator rocketBounceAnim = ValueAnimator.ofFloat(0, 50.264f).setDuration(3500);
		rocketBounceAnim.setInterpolator(new LinearInterpolator());
		rocketBounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			float startX = Float.NaN;
			float startY = Float.NaN;
			int amplitude = 1;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The start translation is read on the first frame rather than at build time, so
				// the shake centers on wherever the rocket sits then. NaN marks "not yet read",
				// and the 2 dp amplitude is converted once here.
				if (Float.isNaN(startX)) {
					startX = rocketView.getTranslationX();
					startY = rocketView.getTranslationY();
					amplitude = DensityUtils.dpToPx(getContext(), 2);
				}
				float value = (float) Math.sin((Float) animation.getAnimatedValue()) * amplitude;
				// The same offset goes to both axes, so the rocket shakes along a diagonal; at
				// sine 1 it sits 2 dp right of and 2 dp below its start.
				rocketView.setTranslationX(startX + value);
				rocketView.setTranslationY(startY + value);
			}
		});
		rocketBounceAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Clears the shake offset at 4000 ms, so the slide that starts then begins from 0,
				// 0 as its animator assumes.
				rocketView.setTranslationX(0);
				rocketView.setTranslationY(0);
			}
		});
		set.play(rocketBounceAnim).after(rocketRotateBackAnim);

		// rocket slide to bottom-left.
		int padding = DensityUtils.dpToPx(getContext(), 20);
		animX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -padding);
		animY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, padding);
		ObjectAnimator slideAnim = ObjectAnimator.ofPropertyValuesHolder(rocketView, animX, animY).setDuration(700);
		slideAnim.setInterpolator(new DecelerateInterpolator());
		// Absolute start 4000 ms and 700 ms long: the rocket moves 20 dp left and 20 dp down.
		set.play(slideAnim).after(4000);

		// rocket exit to top-right.
		int exitPadding = DensityUtils.dpToPx(getContext(), 60);
		// Begins where the slide ended, at -20 dp, 20 dp, and ends 60 dp right and 60 dp up,
		// running from 4700 to 5000 ms.
		animX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -padding, exitPadding);
		animY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, padding, -exitPadding);
		obj = ObjectAnimator.ofPropertyValuesHolder(rocketView, animX, animY).setDuration(300);
		obj.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				rocketView.setTranslationY(0);
				rocketView.setTranslationX(0);
				// Zero translation plus invisible hides the rocket at its home spot, ready for the
				// return step to show it.
				rocketView.setVisibility(View.INVISIBLE);
			}
		});
		set.play(obj).after(slideAnim);

		// grow the meter view embedded in circle
		scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
		scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
		ObjectAnimator growInAnimator = ObjectAnimator.ofPropertyValuesHolder(meterView, scaleX, scaleY).setDuration(400);
		growInAnimator.setInterpolator(new OvershootInterpolator(3f));
		growInAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// Resetting the meter to 0 before it scales up makes the later fill grow from
				// empty, not from the value left before the sequence. Chained after the exit, this
				// runs 5000-5400 ms.
				meterView.setMeterPercent(0);
				blueBgView.setVisibility(View.INVISIBLE);
			}
		});
		set.play(growInAnimator).after(obj);

		// rocket return
		obj = ObjectAnimator.ofFloat(rocketView, View.ROTATION_Y, 90, 0).setDuration(100);
		obj.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				tintImage(rocketView, rocketTintColor);
				rocketView.setVisibility(View.VISIBLE);
			}
		});
		// Starts at 5300 ms while the meter is still growing, and turns the rocket about its
		// vertical axis from edge-on to face-on.
		set.play(obj).after(5300);

		// meter fill
		final ValueAnimator meterFillAnim = ValueAnimator.ofFloat(0, 1).setDuration(1000);
		meterFillAnim.setInterpolator(new DecelerateInterpolator());
		meterFillAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = animation.getAnimatedFraction();
				// Runs 5400-6400 ms. meterPercent is read on every frame, so a setMeterPercent
				// call made during the sequence moves the end point; for example, 0.6 stops the
				// arc at 0.6.
				meterView.setMeterPercent(value * meterPercent);
			}
		});
		set.play(meterFillAnim).after(growInAnimator);

		int dp25px = DensityUtils.dpToPx(getContext(), 25);
		// All three line views travel to 125 dp left and 125 dp down; only their start points
		// differ.
		int dp120px = DensityUtils.dpToPx(getContext(), 100 + 25);

		// lines
		animX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, dp25px, -dp120px);
		animY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -dp25px, dp120px);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(lineView1, animX, animY).setDuration(500);
		animator.setInterpolator(new AccelerateInterpolator());
		set.play(animator).after(1000);

		int dp40px = DensityUtils.dpToPx(getContext(), 40);
		animX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, dp40px, -dp120px);
		animY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -dp40px, dp120px);
		ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(lineView2, animX, animY).setDuration(500);
		animator1.setInterpolator(new AccelerateInterpolator());

		int dp50px = DensityUtils.dpToPx(getContext(), 50);
		PropertyValuesHolder animX1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, dp50px, -dp120px);
		PropertyValuesHolder animY1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -dp50px, dp120px);
		ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(lineView3, animX1, animY1).setDuration(500);
		animator2.setInterpolator(new AccelerateInterpolator());
		animator2.setStartDelay(100);

		set.play(animator1).with(animator2).after(animator);

		ObjectAnimator anim1;
		ObjectAnimator anim2;
		ObjectAnimator anim3;

		// Clones keep the property values and lineView3's 100 ms start delay; only the duration
		// changes. The later passes start at 2500, 3500 and 4500 ms and last 250, 125 and 100 ms,
		// so the streaks speed up.
		anim1 = animator.clone();
		anim1.setDuration(250);
		anim2 = animator1.clone();
		anim2.setDuration(250);
		anim3 = animator2.clone();
		anim3.setDuration(250);
		set.play(anim1).after(2500);
		set.play(anim2).with(anim3).after(anim1);

		anim1 = animator.clone();
		anim1.setDuration(125);
		anim2 = animator1.clone();
		anim2.setDuration(125);
		anim3 = animator2.clone();
		anim3.setDuration(125);
		set.play(anim1).after(3500);
		set.play(anim2).with(anim3).after(anim1);

		anim1 = animator.clone();
		anim1.setDuration(100);
		anim2 = animator1.clone();
		anim2.setDuration(100);
		anim3 = animator2.clone();
		anim3.setDuration(100);
		set.play(anim1).after(4500);
		set.play(anim2).with(anim3).after(anim1);

		animatorSet = set;
	}

	public void setAnimatorListener(Animator.AnimatorListener listener) {
		// Each call adds another listener to the whole sequence; none are removed here.
		animatorSet.addListener(listener);
	}

	public void setMeterPercent(float percent) {
		// Redraws only on a change, except that 0 always redraws. While the sequence runs, the
		// value is only stored, so the meter fill step picks it up rather than being overwritten
		// mid-animation.
		boolean needUpdate = percent != meterPercent || percent == 0;
		meterPercent = percent;

		if (needUpdate && !animatorSet.isRunning()) {
			meterView.setMeterPercent(meterPercent);
		}
	}

	private static void tintImage(ImageView imageView, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Image tint lists exist from API 21; older versions apply the same color as a color
			// filter.
			imageView.setImageTintList(ColorStateList.valueOf(color));
		} else {
			imageView.setColorFilter(color);
		}
	}

	/**
	 * Fills from 0 to percent in 800 ms. Each call cancels the earlier animator and starts a new
	 * one, so meterAnimator is the only one running.
	 */
	public synchronized void setMeterPercentWithAnimation(final float percent) {
		if (meterAnimator != null) {
			meterAnimator.cancel();
		}
		// meter fill
		meterAnimator = ValueAnimator.ofFloat(0, 1).setDuration(800);
		meterAnimator.setInterpolator(new DecelerateInterpolator());
		meterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = animation.getAnimatedFraction();
				// The target comes from this call's argument, not meterPercent, so a later
				// setMeterPercent does not move this animator's end point.
				meterView.setMeterPercent(value * percent);
			}
		});
		meterAnimator.start();
	}

	public synchronized void cancelMeterAnimation() {
		if (meterAnimator != null) {
			// end() jumps to the final frame, so the update listener briefly draws the full
			// target. The setMeterPercent(0) below then leaves the meter empty, and cancel after
			// end finds the animator already finished.
			meterAnimator.end();
			meterAnimator.cancel();
			meterView.setMeterPercent(0);
			meterAnimator = null;
		}
	}

	public void flipRocket() {
		// Uses the older view Animation system, which applies its transform at draw time,
		// separately from the property animators in the set.
		FlipAnimation flipAnimation = new FlipAnimation();
		rocketView.startAnimation(flipAnimation);
	}

	/**
	 * Flips a view 180 degrees about an in-plane axis turned 135 degrees from the X axis, pivoting
	 * on the view's center.
	 */
	public class FlipAnimation extends Animation {
		private int centerX;
		private int centerY;

		private float fromDegrees = 0f;
		private float sweepDegrees = 180f;

		private Camera camera = new Camera();
		private Matrix transform = new Matrix();
		private Matrix baseMatrix = new Matrix();

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// 500 ms and linear; fill-after keeps the final flipped frame once it ends.
			setDuration(500);
			setFillAfter(true);
			setInterpolator(new LinearInterpolator());
			this.centerX = width / 2;
			this.centerY = height / 2;
			// applyTransformation wraps the camera tilt between a -135 degree turn and this +135
			// degree one.
			baseMatrix.postRotate(135);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			Matrix matrix = transformation.getMatrix();
			// Example: interpolatedTime 0.5 gives 90 degrees, with the view seen edge-on.
			final float degrees = fromDegrees + interpolatedTime * sweepDegrees;
			camera.save();
			camera.rotateX(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// Builds R(135) x camera x R(-135): points are turned -135 degrees, tilted about X,
			// then turned back, which tilts them about the rotated axis. transform is reset
			// afterwards so the next frame starts from identity.
			transform.postRotate(-135);
			transform.setConcat(matrix, transform);
			transform.setConcat(baseMatrix, transform);
			matrix.set(transform);
			transform.reset();
			// Moves the center to the origin before the transform and back after it, so the flip
			// pivots on the view's center.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
