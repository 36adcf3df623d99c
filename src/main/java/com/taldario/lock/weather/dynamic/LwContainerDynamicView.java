/*
 * Hosts at most one weather drawer as its only child and moves it through the base class's
 * activate, pause, resume and reset states as the container is shown or hidden. setDrawerType
 * builds a drawer from a numeric type through createDrawer and swaps it in. setVisibleState is the
 * main entry point; when the container becomes visible, it also swaps between the day and night
 * variants based on the current hour. A newly added drawer is activated only after the next layout
 * pass, and only if the container is visible at that moment.
 */
package com.taldario.lock.weather.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Calendar;

public class LwContainerDynamicView extends FrameLayout {

    private Context context;
    /**
     * The same Calendar instance is reused and set to the current time on each day/night check.
     */
    private Calendar calendar;

    public LwContainerDynamicView(Context context) {
        this(context, null);
    }

    public LwContainerDynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LwContainerDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        calendar = Calendar.getInstance();
    }


    // 7 means no drawer
    private int drawerType = 7;
    /**
     * The drawer most recently added. It is not cleared when its view is removed.
     */
    private LwBaseDynamicView currentDrawer;
    private LwBaseDynamicView previousDrawer;
    /**
     * Mirrors the last setVisibleState value and is read by the deferred activation in setDrawer.
     */
    private boolean visible;

    /**
     * A null drawer is ignored. The outgoing drawer is reset before the new one replaces it.
     */
    private void setDrawer(final LwBaseDynamicView drawer) {
        if (drawer == null) return;
        if (currentDrawer != null) {
            previousDrawer = currentDrawer;
            previousDrawer.reset();
        }
        currentDrawer = drawer;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This removes a child only when exactly one is present, so the container is expected to
        // hold nothing but the drawer.
        if (getChildCount() == 1) {
            removeViewAt(0);
        }
        addView(drawer, params);
        // Activation waits for the new child's first layout and is skipped if the container was
        // hidden by then.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (visible && currentDrawer != null) {
                    currentDrawer.activate();
                }
            }
        });
    }

    /**
     * Type 7 removes the view and records drawerType as 7; currentDrawer keeps its value.
     */
    public void setDrawerType(int type) {
        if (type == 7) {
            if (getChildCount() == 1) {
                removeViewAt(0);
            }
            drawerType = 7;
        } else if (type != drawerType) {
            drawerType = type;
            setDrawer(LwBaseDynamicView.createDrawer(getContext(), drawerType));
        }
    }

    /**
     * Only the view is removed; currentDrawer and drawerType stay the same, so calling
     * setDrawerType with the same type afterwards does not add the view back.
     */
    public void removeDrawer() {
        if (getChildCount() == 1) {
            removeViewAt(0);
        }
    }

    /**
     * pause does not clear isActive, so once a drawer is activated, every later toggle goes
     * through the pause branch until the drawer is reset.
     */
    public void toggleDrawer() {
        if (currentDrawer == null) return;
        if (currentDrawer.isActive()) {
            currentDrawer.pause();
        } else {
            currentDrawer.activate();
        }
    }

    public void resumeDrawer() {
        if (currentDrawer == null) return;
        currentDrawer.resume();
    }

    public void resetDrawer() {
        if (currentDrawer == null) return;
        currentDrawer.reset();
    }

    /**
     * On becoming visible, the drawer may first be swapped for the time of day and is then
     * activated if it is not already active, and resumed.
     */
    public void setVisibleState(boolean visible) {
        this.visible = visible;
        if (visible) {
            updateDrawerForTime();
            // If the drawer was hidden earlier it is still active, so the toggle is skipped and
            // resumeDrawer marks it as shown again.
            if (currentDrawer != null && !currentDrawer.isActive()) {
                toggleDrawer();
            }
            resumeDrawer();
        } else {
            // Hiding pauses only an active drawer; a drawer that was never activated is left as it
            // is.
            if (currentDrawer != null && currentDrawer.isActive()) {
                toggleDrawer();
            }
        }
    }

    // switches between day and night drawers; daytime is 6 to 18 o'clock
    private void updateDrawerForTime() {
        // calendar is set to the current time here; get() alone reads the stored time and does
        // not refresh it.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Without a drawer there is nothing to swap. Drawer types other than these four are never
        // changed by the time of day.
        if (currentDrawer == null) return;
        // Daytime runs from hour 6 to hour 18 inclusive, so 18:45 counts as day and 19:00 as
        // night. Example: at hour 19 a SunDrawer is swapped for type 5, a NightSkyDrawer.
        if (currentDrawer instanceof SunDrawer) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour < 6 || hour > 18) {
                setDrawerType(5);
            }
        }
        // The checks run in sequence, so this one sees any drawer just swapped in above; its hour
        // test is the opposite one, so the drawer is not swapped back.
        if (currentDrawer instanceof NightSkyDrawer) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour >= 6 && hour <= 18) {
                setDrawerType(0);
            }
        }
        if (currentDrawer instanceof DayCloudDrawer) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour < 6 || hour > 18) {
                setDrawerType(6);
            }
        }
        if (currentDrawer instanceof NightCloudDrawer) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour >= 6 && hour <= 18) {
                setDrawerType(3);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
