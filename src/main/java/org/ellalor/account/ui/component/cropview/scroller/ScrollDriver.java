package org.ellalor.account.ui.component.cropview.scroller;

/**
 * Drives the crop view's fling over either platform scroller.
 */
public abstract class ScrollDriver {
    public abstract void fling(int startX, int startY, int velX, int velY,
                               int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract boolean computeScroll();

    public abstract boolean isFinished();

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();
}
