package org.solrirel.searchcommonui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round background in an engine's colours (a gradient from start to end).
 */
public class SearchEngineView extends View {
    private final GradientDrawable background = new GradientDrawable();

    public SearchEngineView(Context context) {
        this(context, null);
    }

    public SearchEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);
    }

    public void setColors(int startColor, int endColor) {
        background.setColors(new int[]{startColor, endColor});
        invalidate();
    }
}
