/*
 * Adapts the notification module's callback interface to this app. The enabled check reads whether
 * a vault is set, and enabling opens the app lock. The blocked check and the block action query
 * and request notification access. The label is the app name, and reset opens the game center.
 */
package com.taldario.bridge;

import android.content.Context;

import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.notification.config.NotifyCallback;
import com.taldario.notification.service.NotificationAccessHelper;

public class ServiceBridge implements NotifyCallback {

    @Override
    public boolean isEnabled(Context context) {
        return LockNavigator.isVaultSet(context);
    }

    @Override
    public void enable(Context context) {
        LockerLauncher.openAppLock(context);
    }

    @Override
    public boolean isBlocked(Context context) {
        return NotificationAccessHelper.isEnabled(context);
    }

    @Override
    public void block(Context context) {
        NotificationAccessHelper.requestAccess(context);
    }

    @Override
    public String getLabel(Context context) {
        return context.getResources().getString(R.string.app_name);
    }

    @Override
    public void reset(Context context) {
        LockerLauncher.openGameCenter(context);
    }
}
