/*
 * Pages moving left fade, grow slightly and are held in place by a counter-translation. Pages on
 * the right fade and are held in place the same way, without scaling. Pages beyond one position
 * either side are fully transparent.
 */
package com.taldario.common;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 淡入淡出变换
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        final float sourceDistance = 1.0f - Math.abs(position);
        // Scale rises from about 1.0 at position 0 to 1.05 at -1: at -0.5, sourceDistance is 0.5
        // and the scale is about 1.025.
        final float scaleFactor = 1.05f - sourceDistance * 0.049999952f;
        final int pageWidth = page.getWidth();
        // Cancels the pager's own slide: with width 1000 at position -0.5 this is 500, keeping the
        // page over the same spot.
        final float xTranslation = pageWidth * -position;
        if (position < -1.0f) {
            page.setAlpha(0.0f);
        } else if (position <= 0.0f) {
            if (position < 0.0f) {
                page.setAlpha(1.0f + position);
                page.setTranslationX(xTranslation);
                // At exactly -1 the translation becomes -pageWidth instead of the +pageWidth the
                // formula gives; the right side does the reverse at 1.
                if (position == -1.0f) {
                    page.setTranslationX(-pageWidth);
                }
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else {
                page.setAlpha(1.0f);
                page.setTranslationX(0.0f);
            }
        } else if (position <= 1.0f) {
            page.setAlpha(1.0f - position);
            page.setTranslationX(xTranslation);
            if (position == 1.0f) {
                page.setTranslationX(pageWidth);
            }
        } else {
            page.setAlpha(0.0f);
        }
    }
}
