/*
 * TextView whose four compound drawables can get fixed pixel sizes and a shared tint, from XML
 * attributes or at runtime. applyAttributes reads one width/height pair per side into
 * drawableSizes, plus the tint colour, then re-sets the existing drawables. The overridden
 * setCompoundDrawables applies the stored sizes and tint to whatever it is given, so later
 * drawable changes keep them.
 */
package com.taldario.lock.weather.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldario.lock.weather.ResourceIds;

public class EnhancedTextView extends TextView {
    /**
     * Rows follow the compound drawable order left, top, right, bottom; column 0 is the width
     * attribute and column 1 the height.
     */
    private static final int[][] DRAWABLE_SIZE_IDS = new int[][]{
        {
            ResourceIds.StyleableIds.WeatherEnhancedTextView_weather_drawableLeftWidth,
            ResourceIds.StyleableIds.WeatherEnhancedTextView_weather_drawableLeftHeight
        },
        {
            ResourceIds.StyleableIds.WeatherEnhancedTextView_weather_drawableTopWidth,
            ResourceIds.StyleableIds.WeatherEnhancedTextView_weather_drawableTopHeight
        },
        {
            ResourceIds.StyleableIds.WeatherEnhancedTextView_weather_drawableRightWidth,
            ResourceIds.StyleableIds.WeatherEnhancedTextView_weather_drawableRightHeight
        },
        {
            ResourceIds.StyleableIds.WeatherEnhancedTextView_weather_drawableBottomWidth,
            ResourceIds.StyleableIds.WeatherEnhancedTextView_weather_drawableBottomHeight
        },
    };

    private int tintColor;
    /**
     * A zero means no size for that side; bounds are only set when both width and height are
     * positive.
     */
    private final int[][] drawableSizes = new int[][]{{0, 0}, {0, 0}, {0, 0}, {0, 0}};

    public EnhancedTextView(Context context) {
        super(context);
        // Without attrs, the sizes stay zero and the tint stays 0, so drawables keep their own
        // bounds and colour.
        applyAttributes(context, null, 0);
    }

    public EnhancedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    public EnhancedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray array = context
                .obtainStyledAttributes(attrs, ResourceIds.StyleableIds.WeatherEnhancedTextView, defStyleAttr, 0);

            tintColor = array
                .getColor(ResourceIds.StyleableIds.WeatherEnhancedTextView_weather_drawableTint, 0);

            Drawable[] drawables = getCompoundDrawables();

            final int size = drawables == null ? 0 : drawables.length;
            boolean needReset = false;

            // Indexes follow getCompoundDrawables' left, top, right, bottom order, matching
            // DRAWABLE_SIZE_IDS row by row.
            for (int i = 0; i < size; i++) {
                int width = array.getDimensionPixelSize(DRAWABLE_SIZE_IDS[i][0], 0);
                int height = array.getDimensionPixelSize(DRAWABLE_SIZE_IDS[i][1], 0);

                drawableSizes[i][0] = width;
                drawableSizes[i][1] = height;

                if (height > 0 && width > 0 && drawables[i] != null) {
                    needReset = true;
                }
            }

            // The drawables were set before the sizes were read, so they are pushed through
            // setCompoundDrawables again. This only happens when some present drawable has both
            // dimensions; a tint with no sizes does not trigger it.
            if (needReset) {
                setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }

            array.recycle();
        }
    }

    /**
     * Stores the tint and passes the current drawables back through setCompoundDrawables to apply
     * it. A filter already applied stays when color is 0.
     */
    public void setCompoundDrawablesTint(int color) {
        this.tintColor = color;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // drawableSizes is null if this runs from the superclass constructor, because field
        // initialisers run after super(); the drawables then pass through unchanged.
        if (drawableSizes == null) {
            super.setCompoundDrawables(left, top, right, bottom);
            return;
        }

        final Drawable[] drawables = new Drawable[]{left, top, right, bottom};

        for (int i = 0; i < 4; i++) {
            Drawable drawable = drawables[i];

            if (drawable != null) {
                int width = drawableSizes[i][0];
                int height = drawableSizes[i][1];

                if (height > 0 && width > 0) {
                    drawable.setBounds(0, 0, width, height);
                }

                // mutate() gives this view its own drawable state, so the filter does not tint
                // other users of the same resource. SRC_ATOP keeps the drawable's alpha shape and
                // paints tintColor over it. A value of 0 means no tint.
                if (tintColor != 0) {
                    drawables[i] = drawable.mutate();
                    drawables[i]
                        .setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));
                }
            }
        }

        super.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Indicates whether this view has content that overlaps.
     * @return always false
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
