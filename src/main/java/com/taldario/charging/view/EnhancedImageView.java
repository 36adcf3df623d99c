/*
 * Hides the image's drawable while the view is attached and its window becomes GONE, and makes it
 * visible again on any other window visibility change. setVisible is called only when the state
 * actually differs, and its second argument, false, asks the drawable not to restart an animation.
 * Reporting no overlapping rendering lets alpha be applied without an offscreen layer.
 */
package com.taldario.charging.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that hides its drawable while its window is gone.
 */

public class EnhancedImageView extends ImageView {
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow, so a GONE change while
     * detached does not hide the drawable.
     */
    private boolean attachedToWindow;

    public EnhancedImageView(Context context) {
        super(context);
    }

    public EnhancedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Drawable drawable = getDrawable();
        if (drawable != null)  {
            if (attachedToWindow && visibility == View.GONE) {
                if (drawable.isVisible())  {
                    drawable.setVisible(false, false);
                }
            }
            else if (!drawable.isVisible() ) {
                drawable.setVisible(true, false);
            }
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
