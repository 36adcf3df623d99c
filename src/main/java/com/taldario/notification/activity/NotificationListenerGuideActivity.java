/*
 * Guide screen that asks the user to grant notification access and closes itself with RESULT_OK
 * once access is enabled. The check runs in onResume, so it fires on first display and again on
 * every return to the screen.
 */
package com.taldario.notification.activity;

import android.os.Bundle;
import android.view.View;

import com.taldario.lock.activity.BaseSuperLockActivity;
import com.taldario.locker.R;
import com.taldario.notification.service.NotificationAccessHelper;
import com.taldario.util.RewardHelper;
import com.zalrelin.core.FantasyUtils;

public class NotificationListenerGuideActivity extends BaseSuperLockActivity {

    private boolean closing;

    @Override
    protected void initViews() {
        // do nothing.
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        findViewById(R.id.btn_grant_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On devices where isSupported is false, the button does nothing.
                if (NotificationAccessHelper.isSupported()) {
                    NotificationAccessHelper.requestAccess(NotificationListenerGuideActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The reward claim needs both support and enabled access, while finishing needs only
        // enabled access. Since finish follows straight after, the claim happens at most once per
        // visit.
        final boolean isEnabled = NotificationAccessHelper.isEnabled(this);
        if (NotificationAccessHelper.isSupported() && isEnabled) {
            RewardHelper.claimCreditReward(8);
        }
        if (isEnabled) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.notification_listener_guide_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same privacy guard as the other screens: super.onCreate runs first, then the activity
        // finishes.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            closing = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onHomePressed() {
        super.onHomePressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }

}
