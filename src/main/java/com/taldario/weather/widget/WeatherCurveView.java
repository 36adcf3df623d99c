/*
 * Draws an animated chart of daily high and low temperatures as two curves of circles joined by
 * eased lines, with a degree label beside each circle. When the size changes, onSizeChanged sets
 * the padded content area and layoutPoints spreads the days across it and scales them between the
 * lowest low and the highest high. buildSegments then makes two CurveSegment objects for each
 * neighbouring pair of days, one for the high line and one for the low line. restartAnimation only
 * sets flags; computeScroll, which runs on each frame, resets the segments, turns elapsed time
 * into a progress value and grows them through setProgress. onDraw paints the segments first, then
 * the circles and labels up to visibleCount.
 */
package com.taldario.weather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.taldario.res.StyleableAttrs;
import com.taldario.common.util.DensityUtils;

import java.util.LinkedList;
import java.util.List;

public class WeatherCurveView extends View {

    /**
     * Shared empty array, so days is never null and the drawing loops run zero times before any
     * data is set.
     */
    private static final DayTemp[] EMPTY_DAYS = new DayTemp[0];
    /**
     * A value of 1 makes onMeasure derive the width from the height; any other value derives the
     * height from the width.
     */
    private int aspectBasis = 1;
    /**
     * A value of zero or less turns off aspect-based measuring entirely.
     */
    private float aspectRatio;
    private int textSize;
    private int textCurveGap;
    private int circleRadius;
    /**
     * Ordered in pairs: index 2k is the high line and 2k+1 the low line from day k to day k+1.
     * computeVisibleCount depends on this layout.
     */
    private final List<CurveSegment> segments = new LinkedList<>();
    private final Rect contentRect = new Rect();
    /**
     * The content area inset by half a day column on the left and right, and by text size plus gap
     * at the top and bottom, leaving room for the labels.
     */
    private final Rect curveRect = new Rect();
    private final Paint textPaint = new Paint();
    private final Paint pointPaint = new Paint();
    /**
     * 整体动画时长
     */
    private int duration;
    /**
     * 绘画进度到百分比
     */
    private float progressScale;
    /**
     * 动画是否已经播放完毕
     */
    private boolean animDone = false;
    /**
     * 是否需要开始动画
     */
    private boolean needsStart = true;
    /**
     * 动画播放完毕后自动开始下一次动画
     */
    private boolean repeat = false;
    /**
     * Delay in milliseconds before a finished animation restarts itself when repeat is set.
     */
    private int repeatDelay = 1000;
    /**
     * 动画起始时间
     */
    private int animStart;
    private DayTemp[] days = EMPTY_DAYS;
    /**
     * Index of the last day whose circles and labels are drawn, as returned by
     * computeVisibleCount.
     */
    private int visibleCount = 0;

    public WeatherCurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Indices 0 to 4 are aspect ratio, aspect basis, text size, text gap and circle radius,
        // with defaults of 0, 1, 12dp, 5dp and 2dp.
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.RateImageStyleable.WeatherCurveView, defStyle, 0);
        setAspectRadio(a.getFloat(0, 0));
        setAspectBaseOn(a.getInt(1, 1));
        setTextSize(a.getDimensionPixelSize(2, DensityUtils.dpToPx(getContext(), 12)));
        setTextCurveGap(a.getDimensionPixelSize(3, DensityUtils.dpToPx(getContext(), 5)));
        setCircleRadius(a.getDimensionPixelSize(4, DensityUtils.dpToPx(getContext(), 2)));
        a.recycle();
        initPaints();
    }

    public WeatherCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        // Needed so onDraw is called for this View. A duration of 2000 ms sets progressScale to
        // 1/2000.
        setWillNotDraw(false);
        setDuration(2000);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setAntiAlias(true);
        pointPaint.setFilterBitmap(true);
        pointPaint.setDither(true);
        pointPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1.5f));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setDither(true);
    }

    /**
     * The high/low flag is ignored, so both lines of a day get the same color.
     */
    private int pickColor(DayTemp dayTemp, boolean high) {
        return pickColor(dayTemp);
    }

    private int pickColor(DayTemp dayTemp) {
        // ARGB value: warm days get half-transparent white (alpha 0x7f), all other days opaque
        // white.
        return dayTemp.warm ? 0x7fffffff : 0xffffffff;
    }

    public void setAspectRadio(float ratio) {
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public void setAspectBaseOn(int aspectBasis) {
        if (aspectBasis != this.aspectBasis) {
            this.aspectBasis = aspectBasis;
            requestLayout();
        }
    }

    public void setTextSizeDp(int dp) {
        setTextSize(DensityUtils.dpToPx(getContext(), dp));
    }

    public void setTextSizeSp(int sp) {
        setTextSize(DensityUtils.spToPx(getContext(), sp));
    }

    public void setTextCurveGapDp(int dp) {
        setTextCurveGap(DensityUtils.dpToPx(getContext(), dp));
    }

    public void setCircleRadiusDp(int dp) {
        setCircleRadius(DensityUtils.dpToPx(getContext(), dp));
    }

    private void setTextSize(int textSize) {
        if (textSize != this.textSize) {
            this.textSize = textSize;
            textPaint.setTextSize(this.textSize);
            requestLayout();
        }
    }

    private void setTextCurveGap(int gap) {
        if (gap != this.textCurveGap) {
            this.textCurveGap = gap;
            requestLayout();
        }
    }

    private void setCircleRadius(int circleRadius) {
        if (circleRadius != this.circleRadius) {
            this.circleRadius = circleRadius;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With basis 1 and ratio 2, a height of 150 gives a width of 300 in the height spec's
        // mode. Otherwise, ratio 0.5 and width 400 give a height of 200.
        if (aspectRatio > 0) {
            if (aspectBasis == 1) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int width = (int) (height * aspectRatio);
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(heightMeasureSpec)),
                        heightMeasureSpec);
            } else {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) (width * aspectRatio);
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(widthMeasureSpec)));
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        // Padding is subtracted here, so all later layout works inside contentRect.
        contentRect.set(left, top, getWidth() - right, getHeight() - bottom);
        layoutPoints();
        // Passing false shows the finished chart at once after a resize, unless an animation timer
        // is already running.
        restartAnimation(false);
    }

    private void layoutPoints() {
        if (days != null && days.length > 0
                && contentRect.width() > 0 && contentRect.height() > 0) {
            int count = days.length;
            // Example: a width of 710 and 7 days give w = 101 and a side inset of 50, so curveRect
            // runs from 50 to 660.
            int w = contentRect.width() / count;
            int paddingLR = w / 2;
            curveRect.set(
                    contentRect.left + paddingLR,
                    contentRect.top + textSize + textCurveGap,
                    contentRect.right - paddingLR,
                    contentRect.bottom - textSize - textCurveGap
            );
            // horizontal
            for (int i = 0; i < days.length; i++) {
                DayTemp dayTemp = days[i];
                Point lowPoint = dayTemp.lowPoint;
                Point highPoint = dayTemp.highPoint;
                int x;
                // The last day is pinned to the right edge because integer division leaves a
                // remainder. In the example it goes to 660 instead of 50 + 6×101 = 656.
                if (i == days.length - 1) {
                    x = curveRect.right;
                } else {
                    x = curveRect.left + w * i;
                }
                lowPoint.x = highPoint.x = x;
            }
            // calc min/max
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            for (DayTemp dayTemp : days) {
                max = dayTemp.maxHigh(max);
                min = dayTemp.minLow(min);
            }
            // vertical
            float probe = curveRect.height() * 1.0f / (max - min);
            for (DayTemp dayTemp : days) {
                // reverse y
                dayTemp.placePoints(curveRect.bottom, min, probe);
            }
            buildSegments();
        }
    }

    private void buildSegments() {
        segments.clear();
        if (days == null) {
            return;
        }
        int count = days.length;
        if (count <= 0) {
            return;
        }
        for (int i = 1; i < days.length; i++) {
            // Each endpoint is moved inward by circleRadius, so the line starts and stops at the
            // circle edges instead of crossing them. The color comes from the earlier day.
            segments.add(new EasedCurveSegment(getContext(),
                    new Point(days[i - 1].highPoint.x + circleRadius, days[i - 1].highPoint.y),
                    new Point(days[i].highPoint.x - circleRadius, days[i].highPoint.y),
                    pickColor(days[i - 1], true),
                    DensityUtils.dpToPx(getContext(), 1.5f)));
            segments.add(new EasedCurveSegment(getContext(),
                    new Point(days[i - 1].lowPoint.x + circleRadius, days[i - 1].lowPoint.y),
                    new Point(days[i].lowPoint.x - circleRadius, days[i].lowPoint.y),
                    pickColor(days[i - 1], false),
                    DensityUtils.dpToPx(getContext(), 1.5f)));
        }
        afterBuild();
    }

    private void afterBuild() {

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // check if we need flush
        if (!animDone) {
            // Segments are reset before any setProgress call, because advanceTo relies on the step
            // value that reset computes.
            if (needsStart) {
                resetAnimation();
                needsStart = false;
            }

            // animation time
            if (animStart == 0) {
                // The first frame only records the start time. Progress begins on the next frame.
                animStart = (int) AnimationUtils.currentAnimationTimeMillis();
                invalidate();
            } else {
                boolean invalidate = false;
                // Elapsed milliseconds times 1/duration. With a duration of 2000, 500 ms elapsed
                // gives p = 0.25.
                final int f = (int) (AnimationUtils.currentAnimationTimeMillis() - animStart);
                final float p = f * progressScale;
                if (p <= 1) {
                    setProgress(p);
                    invalidate();
                    invalidate = true;
                }
                // animation finished, shutdown it
                if (p >= 1) {
                    if (!invalidate) {
                        setProgress(1);
                        invalidate();
                    }
                    finishAnimation();
                    // This is set after finishAnimation returns. The delayed repeat runnable runs
                    // later, sees animDone as true and so restarts the timer.
                    animDone = true;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Segments are drawn first so the circles and labels paint on top of the lines.
        drawSegments(canvas);
        drawPoints(canvas, visibleCount);
        drawLabels(canvas, visibleCount);
    }

    private void drawPoints(Canvas canvas, int visible) {
        // Caps the index at the last day. With no days it becomes -1 and nothing is drawn.
        if (visible >= days.length) {
            visible = days.length - 1;
        }
        for (int i = 0; i <= visible; i++) {
            DayTemp dayTemp = days[i];
            pointPaint.setColor(pickColor(dayTemp, true));
            canvas.drawCircle(dayTemp.highPoint.x, dayTemp.highPoint.y, circleRadius, pointPaint);
            pointPaint.setColor(pickColor(dayTemp, false));
            canvas.drawCircle(dayTemp.lowPoint.x, dayTemp.lowPoint.y, circleRadius, pointPaint);
        }
    }

    private void drawLabels(Canvas canvas, int visible) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // A fifth of the font's full height, used to pull the low label's baseline up toward its
        // circle.
        int textAdj = (int) Math.abs((fontMetrics.bottom - fontMetrics.top) / 5);
        if (visible >= days.length) {
            visible = days.length - 1;
        }
        for (int i = 0; i <= visible; i++) {
            DayTemp dayTemp = days[i];
            textPaint.setColor(pickColor(dayTemp));
            String highTextStr = dayTemp.high + "\u00b0";
            String lowTextStr = dayTemp.low + "\u00b0";
            // The high label's baseline sits textCurveGap above the circle. The label is shifted
            // left by two fifths of its measured width rather than half.
            canvas.drawText(highTextStr, dayTemp.highPoint.x - textPaint.measureText(highTextStr) * 2 / 5,
                    dayTemp.highPoint.y - textCurveGap, textPaint);
            // The low label goes below the circle by one text height plus the gap, minus textAdj.
            canvas.drawText(lowTextStr, dayTemp.lowPoint.x - textPaint.measureText(lowTextStr) * 2 / 5,
                    dayTemp.lowPoint.y + textSize + textCurveGap - textAdj, textPaint);
        }
    }

    /**
     * 重新开始动画
     *
     * @param anim 为true且上次动画已经播放完毕或者从未播放过时进行动画播放，否则直接显示
     */
    public void restartAnimation(boolean anim) {
        // animStart 0 means the timer starts on the next frame. A value of 1 makes the elapsed
        // time huge, so the next frame jumps straight to progress 1. Animating restarts the timer
        // only if the last run finished or was shown instantly; a running timer keeps its timing.
        if (anim) {
            if (animDone || animStart == 1) {
                animStart = 0;
            }
        } else {
            if (animStart == 0) {
                animStart = 1;
            }
        }
        // The segments are reset on the next computeScroll frame, not here. invalidate makes sure
        // that frame happens.
        needsStart = true;
        animDone = false;
        invalidate();
    }

    /**
     * 设置绘画/动画时间，同时更新绘画/动画进度
     *
     * @param duration 时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
        // Stored as a reciprocal so each frame only needs a multiplication to turn elapsed
        // milliseconds into progress.
        progressScale = 1.0f / this.duration;
    }

    /**
     * 重置动画起点
     */
    protected void resetAnimation() {
        resetSegments();
        visibleCount = 0;
    }

    /**
     * @param progress [0.0, 1.0]<p>
     *                 包围式动画，0.0为起点或第一肋起点，1.0为终点或最后一肋终点
     */
    protected void setProgress(float progress) {
        visibleCount = computeVisibleCount(progress);
    }

    protected void finishAnimation() {
        onAnimationFinished();
        if (repeat) {
            // The restart is posted to the View's message queue, so it runs after this frame has
            // finished.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    restartAnimation(true);
                }
            }, repeatDelay);
        }
    }

    private void resetSegments() {
        for (CurveSegment segment : segments) {
            segment.reset();
        }
    }

    /**
     * Trace with 4 days (6 segments, 3 pairs, limit 1/3) at progress 0.5: pair 2 is skipped, pair
     * 1 gets tempP 0.5 and pos 1, and pair 0 is set to 1. Days 0 and 1 are then drawn.
     */
    private int computeVisibleCount(float progress) {
        // 每天两根线
        final int dayLineCount = segments.size() / 2;
        // 进度
        int pos = 0;
        boolean drawn = false;
        // 每一项的进度
        final float limit = 1f / dayLineCount;
        // 判定是否已经到达终点
        final boolean finish = progress >= 1f;
        if (finish) {
            // 计算终点
            pos = dayLineCount;
            drawn = true;
        }
        // The pairs are walked backwards, so the first pair whose start is below progress is the
        // one in progress. Every earlier pair is then completed.
        for (int i = dayLineCount - 1; i >= 0; i--) {
            if (drawn) {
                // 设置所有已经绘画完成的路径为100%(倒着来)
                segments.get(i * 2).advanceTo(1);
                segments.get(i * 2 + 1).advanceTo(1);
            } else {
                // 区间段起点
                final float lower = i * limit;
                if (progress > lower) {
                    pos = i;
                    drawn = true;
                    // 设置当前区间的绘图进度
                    float tempP = (progress - lower) / limit;
                    segments.get(i * 2).advanceTo(tempP);
                    segments.get(i * 2 + 1).advanceTo(tempP);
                } else if (progress == lower) {
                    pos = i;
                    drawn = true;
                }
            }
        }
        return pos;
    }

    private void drawSegments(Canvas canvas) {
        for (CurveSegment segment : segments) {
            segment.draw(canvas);
        }
    }

    private void onAnimationFinished() {

    }

    private static class DayTemp {
        public int high;
        public int low;
        public boolean warm;
        private Point highPoint;
        private Point lowPoint;

        private int maxHigh(int e) {
            return Math.max(e, high);
        }

        private int minLow(int e) {
            return Math.min(e, low);
        }

        private void placePoints(int bottom, int min, float probe) {
            // reverse y
            highPoint.y = bottom - (int) ((high - min) * probe);
            lowPoint.y = bottom - (int) ((low - min) * probe);
        }
    }

    private static class CurveSegment {
        private final Path path = new Path();
        private final Point startPoint;
        private final Point endPoint;
        private final Paint paint;
        private final int strokeWidth;
        private final Interpolator interpolator;
        private boolean started = false;
        /**
         * The fraction of the horizontal span covered by each small line piece. It is set by reset
         * and is about one stroke width in pixels.
         */
        private float step;
        private float progress;

        public CurveSegment(Context context,
                            Interpolator interpolator,
                            Point startPoint,
                            Point endPoint,
                            int color,
                            int strokeWidth) {
            this.interpolator = interpolator;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.strokeWidth = strokeWidth;
            this.paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
        }

        // [0, 1]
        public void advanceTo(float p) {
            // compute actual range
            float start = progress + step;
            // clamp so the end point is not skipped
            if (progress < 1 && start > 1) {
                start = 1;
            }
            // Adds pieces from just past the previous progress up to p. Once progress reaches 1,
            // start exceeds 1 and nothing more is added. When the previous progress was below 1,
            // start is clamped to 1 so the endpoint is still drawn. For example, 0.99 + 0.02
            // becomes 1.
            if (start <= p) {
                for (float i = start; i <= p; i += step) {
                    // The path's first moveTo happens lazily, at the first piece after a reset.
                    if (!started) {
                        path.moveTo(startPoint.x, startPoint.y);
                        started = true;
                    }
                    float x = startPoint.x + (endPoint.x - startPoint.x) * i;
                    // x moves linearly while y follows the interpolator, which shapes each piece
                    // into an S-curve between the two days.
                    float y = startPoint.y + (endPoint.y - startPoint.y) * interpolator.getInterpolation(i);
                    path.lineTo(x, y);
                }
            }
            progress = p;
        }

        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        /**
         * reset all to unstarted status
         */
        public void reset() {
            path.reset();
            started = false;
            progress = 0;
            // The step below divides by the horizontal span, so endpoints with the same x are
            // rejected.
            if (startPoint == null || endPoint == null || endPoint.x - startPoint.x == 0) {
                throw new IllegalArgumentException();
            }
            // Example: a 3 px stroke over a 150 px span gives a step of 0.02, or 50 pieces.
            step = strokeWidth * 1.0f / (endPoint.x - startPoint.x);
            onPathReset(path);
        }

        protected void onPathReset(Path path) {
        }
    }

    /**
     * AccelerateDecelerateInterpolator
     */
    private static class EasedCurveSegment extends CurveSegment {

        public EasedCurveSegment(Context context,
                                 Point startPoint,
                                 Point endPoint,
                                 int color,
                                 int strokeWidth) {
            // Ease-in-out timing: the vertical change is slow near both days and fastest in the
            // middle.
            super(context, new AccelerateDecelerateInterpolator(), startPoint, endPoint, color, strokeWidth);
        }
    }

}
