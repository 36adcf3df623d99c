package com.zalrelin.guide.strategy;

import android.app.Activity;

import com.zalrelin.guide.activity.dialog.PrivacyDialog;
import com.zalrelin.guide.view.GuideDialog;

/** Asks for consent with the privacy dialog. */
public class GuideShowStrategy extends GuideStrategy {
    protected GuideDialog dialog;

    public GuideShowStrategy(Activity activity) {
        super(activity);
    }

    protected GuideDialog createDialog() {
        return new PrivacyDialog(activity, this);
    }

    @Override
    public String getName() {
        return "guide_show";
    }

    @Override
    public void showGuide() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = createDialog();
            dialog.show();
        }
    }

    @Override
    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
