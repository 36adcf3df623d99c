package com.zalrelin.guide.strategy;

import android.app.Activity;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.guide.agreement.AgreementConfig;

/**
 * Picks the guide for a screen from the builder's policy type: 1 the privacy dialog, 2 the
 * privacy notice, 3 the policy page, 4 the terms confirmation; any other type skips the guide.
 */
public abstract class GuideStrategy extends AgreementConfig {

    protected GuideStrategy(Activity activity) {
        super(activity);
    }

    public static GuideStrategy create(Activity activity) {
        switch (FantasyCore.getInstance().getPolicyType()) {
            case 1:
                return new GuideShowStrategy(activity);
            case 2:
                return new GuidePopupStrategy(activity);
            case 3:
                return new PolicyJumpStrategy(activity);
            case 4:
                return new PolicyRedirectStrategy(activity);
            default:
                return new GuideSkipStrategy(activity);
        }
    }

    public static GuideStrategy of(Activity activity) {
        return create(activity);
    }

    /** Shows the guide unless the user agreed already; true when it was shown. */
    public boolean shouldShow() {
        if (isAgreed() || activity.isFinishing()) {
            return false;
        }
        showGuide();
        return true;
    }
}
