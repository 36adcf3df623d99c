package com.taldario.util;

import android.app.Activity;

import com.taldario.lock.unlock.LockNavigator;

public class FeedbackHelper {

    /** The rating popup, which also takes written feedback. */
    public static void openFeedback(Activity activity) {
        LockNavigator.showPopup(activity, activity.getWindow().getDecorView(), 0);
    }
}
