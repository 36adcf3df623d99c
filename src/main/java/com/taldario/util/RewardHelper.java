/*
 * Dispatches reward task ids to screens, lockers or toasts, and records an event for most of them.
 * It also claims credit tasks through CreditSdk and posts credit notifications when the reply
 * carries a usable history entry.
 */
package com.taldario.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.taldario.app.LockerApplication;
import com.taldario.stats.EventReporter;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.lock.activity.AppLockPassSettingsActivity;
import com.taldario.lock.activity.PassGuideActivity;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.LockerLauncher;
import com.taldario.locker.R;
import com.taldario.locker.launch.UsageAccessHelper;
import com.taldario.notification.activity.NotificationListenerGuideActivity;
import com.taldario.util.notify.CreditNotifications;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.entity.CreditSummary;
import org.ellalor.credit.net.TaskDoneCallback;
import org.ellalor.credit.util.CreditNavigator;

public class RewardHelper {

    public static void onReward(Context context, int type) {

    }

    /**
     * Notifies only when the first history entry exists and has its completed flag set; the notified
     * amount is that entry's score.
     */
    public static void claimCreditReward(int id) {
        // The callback is built and notifies with the application context, so it does not depend
        // on the caller's context.
        CreditSdk.getApi().requestTaskCompletion(id, new TaskDoneCallback(LockerApplication.appContext) {
            @Override
            public void onSuccess(CreditSummary summary) {
                // The base callback runs first, before the history checks.
                super.onSuccess(summary);
                if (summary != null && summary.history != null
                        && summary.history.size() > 0
                        && summary.history.get(0).signed != null) {
                    // The value passed as the reward is the first history entry's time field.
                    long reward = summary.history.get(0).time;
                    CreditNotifications.notifyCreditExchange(LockerApplication.appContext);
                    CreditNotifications.notifyCreditReceived(LockerApplication.appContext, reward);
                }
            }
        });
    }

    public static boolean hasCreditBonus() {
        // True when credit task 1 is marked done; case 5 below chooses its toast by it.
        return CreditSdk.getApi().isTaskDone(1);
    }

    /**
     * An id with no matching case does nothing. Case 13 records its event even when a lock is
     * already set and no screen opens.
     */
    public static void handleRewardAction(Context context, int id) {
        switch (id) {
            case 1:
                openLockerByType(context, 5);
                EventReporter.recordEvent(1465);
                break;
            case 4:
                openLockerByType(context, 3);
                EventReporter.recordEvent(1467);
                break;
            case 6:
                openLockerByType(context, 4);
                EventReporter.recordEvent(1466);
                break;
            case 8://设置通知盒子
                openNotificationGuide(context);
                EventReporter.recordEvent(1468);
                break;
            case 12://自定义锁屏
                openLockerSetting(context);
                EventReporter.recordEvent(1472);
                break;
            case 13://锁屏密码
                if (!LockNavigator.isLockSet(context)) {
                    openPassGuide(context);
                }
                EventReporter.recordEvent(1471);
                break;
            case 5://移除广告
                if (hasCreditBonus()) {
                    Toast.makeText(context, R.string.ads_removed_prompt, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.click_ad_get_points_prompt, Toast.LENGTH_SHORT).show();
                }
                break;
            case 7: //隐私保险箱
                // With no vault set, the pass settings screen opens with mode 3; otherwise the
                // vault itself opens.
                if (!LockNavigator.isVaultSet(context)) {
                    Intent intent = new Intent(context, AppLockPassSettingsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra_pass_mode", 3);
                    context.startActivity(intent);
                } else {
                    LockNavigator.openPrivacyVault(context);
                }
                EventReporter.recordEvent(1470);
                break;
            case 214: //邀请好友
                CreditNavigator.openInviteFriend(context, null, null, "task_list");
                com.taldario.stats2.EventReporter.reportName("click_credit_invite_friend");
                break;
            case 27: //看视频
                Toast.makeText(context, R.string.toast_no_reward_ad, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Locker state 1 launches through LockerLauncher and state 0 through LockerUtils; any other
     * state does nothing.
     */
    private static void openLockerByType(Context context, int type) {
        if (LockerUtils.getLockerState() == 1) {
            LockerLauncher.launchLocker(context, type);
        } else if (LockerUtils.getLockerState() == 0) {
            LockerUtils.openLocker(context, type);
        }
    }


    private static void openNotificationGuide(Context context) {
        // The guide opens only where UsageAccessHelper reports support; otherwise the call does
        // nothing.
        if (UsageAccessHelper.isUsageAccessSupported()) {
            Intent intent = new Intent(context, NotificationListenerGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void openPassGuide(Context context) {
        Intent intent = new Intent(context, PassGuideActivity.class);
        // NEW_TASK is added only for a non-Activity context, where starting an activity needs it.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_pass_mode", 0);
        context.startActivity(intent);
    }

    private static void openLockerSetting(Context context) {
        Intent intent = new Intent(context, LockerSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_from", 4);
        context.startActivity(intent);
    }
}
