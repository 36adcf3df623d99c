package com.taldario.filelock.callback;

import android.support.v4.view.ViewPager;

/**
 * Empty bodies for all three callbacks, so subclasses override only what they need.
 */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
