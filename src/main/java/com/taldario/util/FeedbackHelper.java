package com.taldario.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taldario.lock.activity.SuperLockRateUsActivity;

public class FeedbackHelper {

    /** The rating screen, which also takes written feedback. */
    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, SuperLockRateUsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
