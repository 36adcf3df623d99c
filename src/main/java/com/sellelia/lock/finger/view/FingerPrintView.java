/*
 * Shows a fingerprint swirl by playing one of three animated vector drawables, chosen by
 * SwirlState. A state can come from an XML attribute at inflation or from setState. On API levels
 * below Lollipop setState does nothing.
 */
package com.sellelia.lock.finger.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sellelia.lock.finger.FingerResources;

public final class FingerPrintView extends ImageView {

    /***
     * 动画状态
     */
    public enum SwirlState {
        /**
         * XML passes the state as an index into values(), so the order 0 DEFAULT, 1 SUCCESS, 2
         * FAIL matters.
         */
        DEFAULT,
        SUCCESS,
        FAIL;
    }

    public FingerPrintView(Context context) {
        this(context, null);
    }

    /**
     * Holds the last drawable started, kept only when it is an AnimatedVectorDrawable.
     */
    private AnimatedVectorDrawable swirlDrawable;

    public FingerPrintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, FingerResources.styleable.swirl_Swirl);
        // -1 means the attribute is absent; any other value indexes values(), so anything outside
        // 0–2 throws.
        int state = a.getInteger(FingerResources.styleable.swirl_Swirl_swirl_state, -1);
        if (state != -1) {
            setState(SwirlState.values()[state]);
        }
        a.recycle();
    }

    /**
     * Each call replaces the drawable and starts its animation from the beginning; the Lollipop
     * check guards Context.getDrawable and AnimatedVectorDrawable.
     */
    public void setState(SwirlState state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int drawableId = getStateDrawableId(state);
            Drawable drawable = getContext().getDrawable(drawableId);
            setImageDrawable(drawable);
            if (drawable instanceof AnimatedVectorDrawable) {
                swirlDrawable = (AnimatedVectorDrawable) drawable;
                swirlDrawable.start();
            }
        }
    }

    private static int getStateDrawableId(SwirlState state) {
        int drawableId;
        switch (state) {
            case DEFAULT:
                drawableId = FingerResources.drawable.swirl_draw_on_default_animation;
                break;
            case SUCCESS:
                drawableId = FingerResources.drawable.swirl_draw_on_success_animation;
                break;
            case FAIL:
                drawableId = FingerResources.drawable.swirl_draw_on_fail_animation;
                break;
            default:
                // Reached only by a constant with no case above; a null state throws earlier, at
                // the switch.
                throw new IllegalArgumentException("Unknown mLastState: " + state);
        }
        return drawableId;
    }

}
