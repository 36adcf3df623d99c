package com.zalrelin.guide.strategy;

import android.app.Activity;

/** Shows no guide: the screen opens as it was asked. */
public class GuideSkipStrategy extends GuideStrategy {

    public GuideSkipStrategy(Activity activity) {
        super(activity);
    }

    @Override
    public String getName() {
        return "guide_skip";
    }

    @Override
    public void showGuide() {
        skipGuide();
    }
}
