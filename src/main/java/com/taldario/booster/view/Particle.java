/*
 * Models one circle drifting down a surface of fixed size, for drawing many at once in an animated
 * view. Each draw call first advances the particle through update, which moves its Point in place,
 * and then paints a circle at the new spot. Once a particle leaves the bounds, it re-enters at a
 * random column just above the top with a fresh phase. The nested Builder draws random starting
 * values and picks this class or the streak subclass; the random and paint that one builder holds
 * or creates are reused by every particle it builds.
 */
package com.taldario.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.taldario.common.util.DensityUtils;

public class Particle {
    private final int width;
    private final int height;
    private final RangeRandom random;
    /**
     * Mutated in place by update and respawn; the builder gives each particle its own Point.
     */
    protected final Point position;
    protected final Paint paint;
    protected final float radius;
    /**
     * Pixels moved per frame at full strength; multiplied by the sine of phase, it becomes the
     * vertical step.
     */
    private float amplitude;
    /**
     * Starts near PI/2, so the sine is close to 1 and the particle falls; it then wanders by small
     * random steps each frame.
     */
    private float phase;

    protected Particle(int width, int height, RangeRandom random, Point position, float phase, float amplitude, float radius, Paint paint) {
        this.width = width;
        this.height = height;
        this.random = random;
        this.position = position;
        this.amplitude = amplitude;
        this.radius = radius;
        this.paint = paint;
        this.phase = phase;
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

    public float getAmplitude() {
        return amplitude;
    }

    public void draw(Canvas canvas) {
        update();
        canvas.drawCircle(position.x, position.y, radius, paint);
    }

    /**
     * Steps downward by amplitude * sin(phase): amplitude 20 at phase PI/2 moves y by 20,
     * truncated to int, and x never changes. The phase jitter of up to ±0.025 radians is applied
     * after the move, so it shapes the next frame.
     */
    protected void update() {
        double x = position.x;
        double y = position.y + amplitude * Math.sin(phase);
        phase += random.nextFloatInRange(-25, 25) / 1000f;
        position.set((int) x, (int) y);

        if (!isInside(width, height)) {
            respawn(width);
        }
    }

    private boolean isInside(int width, int height) {
        int x = position.x;
        int y = position.y;
        // The float radius is tested against int coordinates. A particle is outside once its top
        // edge is at or below height: height 1920, radius 10 and y 1930 give 1920 < 1920, which is
        // false, so it respawns.
        return x >= -radius - 1 && x + radius <= width && y >= -radius - 1 && y - radius < height;
    }

    // re-enters from just above the top edge
    private void respawn(int width) {
        // nextInt throws when width is not positive. The int cast truncates toward zero, so radius
        // 10.5 gives y -11, which still passes the y >= -11.5 test in isInside.
        position.x = random.nextInt(width);
        position.y = (int) (-radius - 1f);
        // Uses the same range as the builder: [0, 25) scaled to [0, 0.1) and shifted gives [PI/2 -
        // 0.05, PI/2 + 0.05).
        phase = random.nextScaledFloat(25) / 25f * 0.1f + (float) (Math.PI / 2) - 0.05f;
    }

    public static class Builder {
        private int width;

        private int height;

        private RangeRandom random;

        private int maxRadius;

        private int minRadius;

        private int maxSpeed;

        private int minSpeed;

        private Paint paint;

        private boolean animated;

        /**
         * Defaults cover the whole screen, with radius 3 to 33 dp and speed 6 to 8 dp converted to
         * pixels; setters override them in any order before build.
         */
        public Builder(Context context) {
            width = DensityUtils.getScreenWidth(context);
            height = DensityUtils.getScreenHeight(context);
            maxRadius = DensityUtils.dpToPx(context, 33);
            minRadius = DensityUtils.dpToPx(context, 3);
            maxSpeed = DensityUtils.dpToPx(context, 8);
            minSpeed = DensityUtils.dpToPx(context, 6);
        }

        public Builder setRandom(RangeRandom random) {
            this.random = random;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setMaxRadius(int maxRadius) {
            this.maxRadius = maxRadius;
            return this;
        }

        public Builder setMinRadius(int minRadius) {
            this.minRadius = minRadius;
            return this;
        }

        public Builder setMaxSpeed(int maxSpeed) {
            this.maxSpeed = maxSpeed;
            return this;
        }

        public Builder setMinSpeed(int minSpeed) {
            this.minSpeed = minSpeed;
            return this;
        }

        public Builder setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Particle build() {
            if (random == null) {
                random = new RangeRandom();
            }
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }

            // Unlike respawn, the first position may be anywhere on the surface, so particles
            // start spread out instead of all entering from the top.
            int x = random.nextInt(width);
            int y = random.nextInt(height);//全屏
            Point position = new Point(x, y);
            float phase = random.nextScaledFloat(25) / 25f * 0.1f + (float) (Math.PI / 2) - 0.05f;
            // nextFloatInRange orders its bounds, so a min set above max still yields a value
            // between them.
            float amplitude = random.nextFloatInRange(minSpeed, maxSpeed);
            float radius = random.nextFloatInRange(minRadius, maxRadius);

            // animated picks the streak subclass; both receive the same arguments.
            return animated ?
                    new StreakParticle(width, height, random, position, phase, amplitude, radius, paint) :
                    new Particle(width, height, random, position, phase, amplitude, radius, paint);
        }
    }
}
