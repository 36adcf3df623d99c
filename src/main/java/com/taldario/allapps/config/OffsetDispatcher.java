package com.taldario.allapps.config;

public abstract class OffsetDispatcher {

    protected OffsetDispatcher() {
    }

    // Values at or above the default base of 3500 are moved onto the base returned by getOffsetBase()
    private final int applyOffset(int scrollY) {
        if (scrollY >= 3500) {
            scrollY -= 3500;
            scrollY += getOffsetBase();
        }
        return scrollY;
    }

    protected abstract void onOffset(int scrollY);

    /**
     * Subclasses receive the shifted value. For example, with a base of 5000, a scroll of 3600
     * arrives as 5100.
     */
    protected void dispatchOffset(int scrollY) {
        onOffset(applyOffset(scrollY));
    }

    protected int getOffsetBase() {
        return 3500;
    }

}
