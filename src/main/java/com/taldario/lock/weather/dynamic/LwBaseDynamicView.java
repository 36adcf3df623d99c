/*
 * Base class for full-screen animated weather views. Each constructor records the screen size,
 * inflates the subclass layout into the view when getLayoutResID returns a non-zero id, and calls
 * onLayoutReady once after the first layout pass. The isActive and isShown flags, changed through
 * activate, pause, resume and reset, let the hosting container track whether the view should be
 * running. createDrawer maps a numeric type to a concrete subclass.
 */
package com.taldario.lock.weather.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taldario.common.util.DensityUtils;

public abstract class LwBaseDynamicView extends FrameLayout {
    public Context context;
    /**
     * The screen width and height are read once at construction and are not updated later.
     */
    public int screenWidth;
    public int screenHeight;
    public View contentView;

    public LwBaseDynamicView(Context context) {
        super(context);
        init(context);
    }

    public LwBaseDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LwBaseDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
        // This is called from the superclass constructor, before the subclass's own fields are
        // initialised, so implementations must not depend on those fields. A return value of 0
        // means no layout, and contentView then stays null.
        if (getLayoutResID() != 0) {
            contentView = LayoutInflater.from(context).inflate(getLayoutResID(), this);
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so that onLayoutReady runs at most once per
                // instance.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onLayoutReady();
            }
        });
    }

    /**
     * 获得内容布局
     */
    protected abstract int getLayoutResID();

    protected abstract void onLayoutReady();

    private boolean isActive;
    private boolean isShown;
    private boolean needsResume;

    /**
     * Activating marks the view as not yet shown; it only becomes shown on a later resume.
     */
    protected void activate() {
        isActive = true;
        isShown = false;
    }

    /**
     * Pausing acts only on a shown view and leaves isActive unchanged.
     */
    protected void pause() {
        if (isShown) {
            needsResume = true;
            isShown = false;
        }
    }

    /**
     * An active view becomes shown; an inactive view is left unchanged.
     */
    protected void resume() {
        if (isActive) {
            isShown = true;
        }
        if (isShown) {
            needsResume = false;
        }
    }

    /**
     * Clears every flag. The container calls this on a drawer when it is replaced.
     */
    protected void reset() {
        isActive = false;
        needsResume = false;
        isShown = false;
    }

    protected boolean isActive() {
        return isActive;
    }

    protected boolean isShowing() {
        return isShown;
    }

    /**
     * Types 0 to 6 each map to a subclass; any other value, including 7, falls back to SunDrawer.
     * Example: 4 gives SnowDrawer and 9 gives SunDrawer.
     */
    public static LwBaseDynamicView createDrawer(Context context, int dynamicType) {
        switch (dynamicType) {
            case 0:
                return new SunDrawer(context);
            case 1:
                return new RainDrawer(context);
            case 2:
                return new ThunderDrawer(context);
            case 3:
                return new DayCloudDrawer(context);
            case 4:
                return new SnowDrawer(context);
            case 5:
                return new NightSkyDrawer(context);
            case 6:
                return new NightCloudDrawer(context);
        }

        return new SunDrawer(context);
    }
}
