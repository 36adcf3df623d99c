/*
 * Opens the credit center. When the user is logged out and the center is not blocked, it goes
 * through login first, and the login screen is set to continue to CreditCenterActivity afterwards.
 * It also supplies a credit activity callback that grants a reward when a task id arrives in the
 * extras at activity creation.
 */
package com.taldario.account;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.homeplanet.device.DeviceIdentity;
import org.interlaken.common.utils.DeviceUtils;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.ui.data.JumpConfigData;
import org.ellalor.account.ui.view.LoginNavigator;
import org.ellalor.credit.manager.CreditCallbackHub;
import org.ellalor.credit.ui.CreditCenterActivity;
import org.ellalor.credit.util.CreditNavigator;

import com.taldario.util.RewardHelper;

public class CreditCenterLauncher {

    public static void launchCreditCenter(Context context) {
        // Logged in: open directly. Logged out and not blocked: go through login. Logged out and
        // blocked: open directly without login.
        if (AccountSession.isLoggedIn(context)) {
            CreditNavigator.openCreditCenter(context);
        } else if (!isCreditCenterBlocked(context)) {
            // 登陆跳转到积分中心
            JumpConfigData configData = new JumpConfigData();
            configData.componentName = new ComponentName(context, CreditCenterActivity.class);
            LoginNavigator.startLogin(context, configData);
        } else {
            CreditNavigator.openCreditCenter(context);
        }
    }

    public static boolean isCreditCenterBlocked(Context context) {
        // Blocked when no network is available, or when the device extra string is non-empty.
        return !DeviceUtils.isNetworkAvailable(context) || !TextUtils.isEmpty(DeviceIdentity.getDeviceExtra(context));
    }

    public static class CreditTaskCallback implements CreditCallbackHub.ActivityCallback {

        @Override
        public void onActivityCreated(Context context, Bundle extras) {
            if (extras != null) {
                // A value of -1 stands for a missing id; any other id, including other negatives,
                // triggers the reward.
                int taskId = extras.getInt("task_id", -1);
                if (taskId != -1) {
                    RewardHelper.onReward(context, taskId);
                }
            }
        }

        @Override
        public void onActivityStarted(Context context, Bundle extras) {

        }

        @Override
        public void onActivityPaused(Context context, Bundle extras) {

        }

        @Override
        public void onActivityDestroyed(Context context, Bundle extras) {

        }

        @Override
        public void onPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

        }
    }

}
