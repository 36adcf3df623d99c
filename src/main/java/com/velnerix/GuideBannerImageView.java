/*
 * Shows a fixed banner image scaled to the view's width with its aspect ratio kept, and draws a
 * black title and summary over it at positions proportional to the view's size. setText and
 * onSizeChanged both call layoutText. It builds the two text layouts only when the view has a size
 * and both strings are set. draw paints them after the image.
 */
package com.velnerix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nox.R;

import h.j.GuideUtils;

public class GuideBannerImageView extends ImageView {

    /**
     * The banner drawable's intrinsic size is read once in init. onMeasure uses its ratio to set
     * the height.
     */
    private int imageWidth;
    private int imageHeight;

    private Layout summaryLayout;
    private float summaryY;
    private float titleSize;
    private float summarySize;
    private Layout titleLayout;
    private String summaryText;
    private String titleText;
    private float titleY;
    private float titleX;

    public GuideBannerImageView(Context context) {
        super(context);
        init();
    }

    public GuideBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideBannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.nox_guide_banner);
        Drawable drawable = getDrawable();
        imageWidth = drawable.getIntrinsicWidth();
        imageHeight = drawable.getIntrinsicHeight();

        Resources resources = getResources();
        titleSize = resources.getDimension(R.dimen.nox_guide_title_size);
        summarySize = resources.getDimension(R.dimen.nox_guide_summary_size);
    }

    /**
     * Each call makes a new anti-aliased TextPaint, and GuideUtils builds the layout wrapped to
     * the given width.
     */
    private Layout createLayout(CharSequence text, float size, int color, int width) {

        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

        textPaint.setColor(color);
        textPaint.setTextSize(size);
        return GuideUtils.buildLayout(text, textPaint, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The multiplication comes first so integer division loses little. Example: an intrinsic
        // 328x158 image at a width of 656 gives a height of 316.
        int height = imageHeight * width / imageWidth;
        setMeasuredDimension(width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // titleLayout stays null until layoutText has run, and nothing is drawn over the image
        // until then. summaryLayout is set in the same step.
        if (titleLayout != null) {

            // Canvas translations add up, so the second shift is summaryY - titleY to reach
            // summaryY.
            canvas.translate(titleX, titleY);
            //====================================
            // draw text title
            //====================================
            titleLayout.draw(canvas);

            //====================================
            // draw text summary
            //====================================
            canvas.translate(0, summaryY - titleY);
            summaryLayout.draw(canvas);
        }
    }

    public void setText(String title, String summary) {
        titleText = title;
        summaryText = summary;
        layoutText();
    }



    private void layoutText() {
        int width = getWidth();
        int height = getHeight();

        if (width > 0 && height > 0 && titleText != null && summaryText != null) {

            // Positions are fractions of a 328x158 reference. The title starts 24.5/328 of the
            // width in, the text width leaves 84.5/328 on the right, and the gap below the title
            // is 4/158 of the height. At 328x158, titleX is 24.5, titleY is about 56.8 and
            // layoutWidth is 219.
            titleX = 24.5f * width / 328f;
            titleY = 0.35949367F * height;

            int layoutWidth = (int) (width - titleX - 84.5f * width / 328f);

            //====================================
            // create text title layout
            //====================================
            titleLayout = createLayout(titleText, titleSize, Color.BLACK, layoutWidth);

            //====================================
            // create text summary layout
            //====================================
            summaryY = titleY + titleLayout.getHeight() + 4f * height / 158f;
            // The summary sits below the title's real height, so a title that wraps onto more
            // lines pushes it down.
            summaryLayout = createLayout(summaryText, summarySize, Color.BLACK, layoutWidth);

            // This requests a redraw so the new layouts replace the old ones.
            invalidate();
        }
    }

}
