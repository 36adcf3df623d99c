/*
 * Picks the guide to try when no guide dialog is already showing: old users who have not agreed
 * get the GuideStrategy decision, and everyone else goes to AdConsentGuide.show. The method
 * returns whether that guide applies or was shown.
 */
package com.zalrelin.guide;

import android.app.Activity;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyUtils;
import com.zalrelin.guide.strategy.GuideStrategy;
import com.zalrelin.guide.view.GuideDialog;

public class GuideChecker {

    public static boolean shouldShowGuide(Activity activity) {
        if (GuideDialog.isAnyDialogShowing()) {
            return false;
        }
        if (FantasyCore.getInstance().isOldUser()) {
            if (!FantasyUtils.isFanAgreed()) {
                GuideStrategy strategy = GuideStrategy.of(activity);
                return strategy.shouldShow();
            } else {
                // Reached by agreed old users and by new users, so both go through the same
                // consent limits.
                return AdConsentGuide.show(activity);
            }
        } else {
            return AdConsentGuide.show(activity);
        }
    }
}
