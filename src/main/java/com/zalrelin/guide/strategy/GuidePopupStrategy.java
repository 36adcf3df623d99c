package com.zalrelin.guide.strategy;

import android.app.Activity;

import com.zalrelin.guide.activity.dialog.PrivacyNotifyDialog;
import com.zalrelin.guide.view.GuideDialog;

/** Asks for consent with the privacy notice. */
public class GuidePopupStrategy extends GuideShowStrategy {

    public GuidePopupStrategy(Activity activity) {
        super(activity);
    }

    @Override
    protected GuideDialog createDialog() {
        return new PrivacyNotifyDialog(activity, this);
    }

    @Override
    public String getName() {
        return "guide_popup";
    }
}
