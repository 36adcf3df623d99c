/*
 * Adapts the plain Android Scroller to the same ScrollDriver contract, forwarding every call to
 * it, for motion that needs no overscroll.
 */
package org.ellalor.account.ui.component.cropview.scroller;

import android.content.Context;
import android.widget.Scroller;

/**
 * ScrollDriver implementation over {@link Scroller}
 */
public class ScrollerAdapter extends ScrollDriver {
    private final Scroller scroller;

    public ScrollerAdapter(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velX, int velY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller.fling takes no overscroll distances, so overX and overY are dropped and the
        // fling stops hard at the min and max bounds.
        scroller.fling(startX, startY, velX, velY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean computeScroll() {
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
