/*
 * A particle drawn as a vertical line of length radius running down from its position, using its
 * paint. draw calls update first, so each drawn frame also advances the particle.
 */
package com.taldario.booster.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

class StreakParticle extends Particle {
	StreakParticle(int viewWidth, int viewHeight,
			RangeRandom random, Point position, float amplitude, float phase,
			float radius, Paint paint) {
		super(viewWidth, viewHeight, random, position, amplitude, phase, radius, paint);
    }
    @Override
    public void draw(Canvas canvas) {
        update();
        canvas.drawLine(position.x, position.y, position.x, position.y + radius, paint);
    }
}
