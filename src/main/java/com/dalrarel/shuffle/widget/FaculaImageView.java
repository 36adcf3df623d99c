/*
 * Draws itself as a soft glowing circle with a random pale tint and random size, then drifts and
 * fades it out. regenerate builds a new glow bitmap and makes the view transparent, and
 * startAnimation then runs a fresh random 5-second animation; the caller reads getRadius to size
 * or place the view. Detaching ends the animation and recycles the bitmap.
 */
package com.dalrarel.shuffle.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dalrarel.shuffle.AnimationListener;
import com.dalrarel.shuffle.utils.DisplayUtils;

import java.util.Random;

public class FaculaImageView extends ImageView {
	private AnimatorSet animatorSet;
	/**
	 * Half the bitmap side in px; set on each createGlowBitmap call.
	 */
	private int radius;
	private Bitmap bitmap;

	public FaculaImageView(Context context) {
		super(context);
	}

	public FaculaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Bitmap createGlowBitmap() {
		Random random = new Random();
		// Random hue 0–359, saturation 0–0.19 and full value give a near-white pastel at full
		// opacity.
		int color = Color.HSVToColor(255, new float[]{random.nextInt(360), random.nextInt(20) / 100f, 1});
		// Radius is 20 to 79 dp, converted to px.
		radius = DisplayUtils.dpToPx(getContext(), 20 + random.nextInt(60));
		Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(color);
		// The shadow in the same colour, with a 5 dp blur and no offset, forms the glow; the
		// circle is shrunk by 5 dp so the blur stays inside the bitmap.
		paint.setShadowLayer(DisplayUtils.dpToPx(getContext(), 5), 0, 0, color);
		paint.setColor(color);
		// Drawing the same circle four times stacks the translucent shadow edges into a stronger
		// halo.
		canvas.drawCircle(radius, radius, radius - DisplayUtils.dpToPx(getContext(), 5), paint);
		canvas.drawCircle(radius, radius, radius - DisplayUtils.dpToPx(getContext(), 5), paint);
		canvas.drawCircle(radius, radius, radius - DisplayUtils.dpToPx(getContext(), 5), paint);
		canvas.drawCircle(radius, radius, radius - DisplayUtils.dpToPx(getContext(), 5), paint);
		return bitmap;
	}

	public void regenerate() {
		bitmap = createGlowBitmap();
		setImageBitmap(bitmap);
		// The view stays invisible until the animation sets its starting alpha.
		setAlpha(0f);
	}

	public int getRadius() {
		return radius;
	}

	/**
	 * Each call builds a new random animator; the listener is added to the AnimatorSet, so it
	 * receives its start and end events.
	 */
	public void startAnimation(final AnimationListener listener, long startDelay) {
		animatorSet = buildAnimator();
		animatorSet.addListener(listener);
		animatorSet.setStartDelay(startDelay);
		animatorSet.start();
	}

	public void cancelAnimation() {
		if (animatorSet != null && animatorSet.isStarted()) {
			// end() rather than cancel() jumps to the final values, alpha 0 and the full 20 dp
			// shift, and still fires end listeners.
			animatorSet.end();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		cancelAnimation();
		// The image is cleared before recycling so the view never draws a recycled bitmap.
		setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	private AnimatorSet buildAnimator() {
		Random random = new Random();
		ObjectAnimator translateAnimator = null;
		// nextInt(4) returns only 0 to 3: right, left, down or up by 20 dp, so translateAnimator
		// is always set.
		switch (random.nextInt(4)) {
			case 0:
				translateAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, new float[]{0, DisplayUtils.dpToPx(getContext(), 20)});
				break;

			case 1:
				translateAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, new float[]{0, -DisplayUtils.dpToPx(getContext(), 20)});
				break;
			case 2:
				translateAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, new float[]{0, DisplayUtils.dpToPx(getContext(), 20)});
				break;
			case 3:
				translateAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, new float[]{0, -DisplayUtils.dpToPx(getContext(), 20)});
				break;
			default:
				break;
		}
		translateAnimator.setDuration(5000);

		// The starting alpha is 0.20 to 0.79; for example, nextInt returning 30 gives 0.5, fading
		// to 0 over the same 5000 ms as the drift.
		float alpha = (20 + random.nextInt(60)) / 100f;
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, new float[]{alpha, 0});
		alphaAnimator.setDuration(5000);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(translateAnimator, alphaAnimator);
		return animatorSet;
	}
}
