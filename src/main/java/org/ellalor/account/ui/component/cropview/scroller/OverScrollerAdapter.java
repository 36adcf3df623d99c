/*
 * Adapts Android's OverScroller to the ScrollDriver contract, so fling motion with overscroll
 * bounds is driven through one API. Each method forwards to the wrapped scroller: callers start a
 * fling, then poll computeScroll and read getCurrX and getCurrY until it returns false.
 */
package org.ellalor.account.ui.component.cropview.scroller;

import android.content.Context;
import android.widget.OverScroller;

/**
 * ScrollDriver implementation over {@link OverScroller}
 */
public class OverScrollerAdapter extends ScrollDriver {
    protected final OverScroller scroller;
    private boolean scrollPending = false;

    public OverScrollerAdapter(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velX, int velY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velX, velY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean computeScroll() {
        if (scrollPending) {
            // one extra offset computation before the regular one
            scroller.computeScrollOffset();
            scrollPending = false;
        }

        // Returns true while the animation is still running, so callers keep polling, and false
        // once it has settled.
        return scroller.computeScrollOffset();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
