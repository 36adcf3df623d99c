/*
 * Shows an intro screen that offers to open notification management. Tapping open asks
 * NotifyConfig's callback whether the activity is already blocked. If not, it sets
 * waitingForPermission and calls block, so that when the user comes back onResume finds isBlocked
 * true and moves on; if it is, it moves on at once. navigateToManage stores the "key_is_nc_mg_o"
 * flag and posts an event the first time, then starts NotificationManageActivity and finishes.
 * onResume also moves on whenever that flag is already stored and the callback reports blocked.
 */
package com.taldario.notification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.util.WindowFlags;
import com.taldario.notification.base.BaseActivity;
import com.taldario.notification.config.CommonLogger;
import com.taldario.notification.config.NotifyCallback;
import com.taldario.notification.config.NotifyConfig;
import com.taldario.notification.config.NotifyRouter;
import com.taldario.notification.prefs.CleanPrefs;
import com.taldario.locker.R;

public class OpenNotificationManageActivity extends BaseActivity implements View.OnClickListener {

    private boolean waitingForPermission; // If user is waiting for the permission

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_noti_manage;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WindowFlags.apply(getWindow());
        NotifyRouter.notifyById(7002);
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_open).setOnClickListener(this);
        findViewById(R.id.nc_intro_iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_open) {
            NotifyCallback callback = NotifyConfig.getInstance().getCallback();
            // With no callback registered, the tap only sends the notify and log calls below and
            // does not navigate.
            if (callback != null) {
                if (!callback.isBlocked(this)) {
                    waitingForPermission = true;
                    callback.block(this);
                } else {
                    navigateToManage();
                }
            }
            NotifyRouter.notifyById(7003);
            CommonLogger.log("notify_clean_first_page_click");
        } else if (id == R.id.nc_intro_iv_close) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean hasOpened = CleanPrefs.getCleanFlag(getApplicationContext(), "key_is_nc_mg_o", false);
        NotifyCallback callback = NotifyConfig.getInstance().getCallback();
        // Nothing happens on resume unless a callback exists and reports isBlocked true.
        if (callback == null || !callback.isBlocked(this)) {
            return;
        }
        // Moves on either after the user returns from the block request or on any resume once the
        // manage screen has been opened before.
        if (hasOpened || waitingForPermission) {
            EventBus.getDefault().post(new BusEvent(28, 1));
            navigateToManage();
        }
    }

    private void navigateToManage() {
        // The flag is set only once, so event 24 is posted only on the first navigation.
        if (!CleanPrefs.getCleanFlag(getApplicationContext(), "key_is_nc_mg_o", false)) {
            CleanPrefs.setCleanFlag(getApplicationContext(), "key_is_nc_mg_o", true);
            EventBus.getDefault().post(new BusEvent(24));
        }
        startActivity(new Intent(this, NotificationManageActivity.class));
        finish();
    }

    private boolean skipCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // As in the settings screen, super.onCreate runs on both paths and a non-zero privacy
        // status finishes the activity at once.
        if (com.zalrelin.core.FantasyUtils.getPrivacyStatus(this) != 0) {
            skipCreate = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
        }
    }

}
