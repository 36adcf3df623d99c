/*
 * Routes a launch intent to a destination screen according to its integer "extra_from" value, and
 * records stats events along the way. One chained if-else picks at most one branch. A missing
 * extra reads as 0, which, like any other value not listed, does nothing. Nothing runs at all when
 * TimeUtils.canShow returns false for the activity. Several values share a destination but report
 * different events, and some branches also check AccountSession login state or LockerFlags state
 * to choose which events fire.
 */
package com.taldario.locker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.taldario.account.AccountConfig;
import com.taldario.account.CreditCenterLauncher;
import com.taldario.battery.PrivacyVaultActivity;
import com.taldario.battery.shuffle.LockerFlags;
import com.taldario.common.util.TimeUtils;
import com.taldario.stats.EventReporter;
import com.taldario.lock.weather.ui.WeatherSettingActivity;
import com.taldario.notification.activity.NotificationListenerGuideActivity;
import com.taldario.notification.manager.NotifyHelper;
import com.taldario.throne.setup.ThroneReporter;
import com.taldario.wallpaper.activity.WallpaperPreviewActivity;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;
import com.zalrelin.manager.FeatureCallback;
import com.zalrelin.manager.FeatureManager;
import com.zalrelin.manager.api.FeatureConsent;

import java.util.ArrayList;

import org.ellalor.account.core.session.AccountSession;
import org.ellalor.account.ui.data.JumpConfigData;
import org.ellalor.account.ui.view.LoginNavigator;
import org.ellalor.credit.ui.CreditCenterActivity;
import org.ellalor.credit.util.CreditNavigator;

public class LockerActionDispatcher {

    public static void dispatchAction(final Activity activity, Intent intent) {
        if (!TimeUtils.canShow(activity)) return;
        int from = intent.getIntExtra("extra_from", 0);
        if (from == 1) {
            // The guide screen opens only after FeatureManager grants "gr_msg_notify"; on denial
            // nothing happens. Request code 10 sends the guide's result back to the calling
            // activity's onActivityResult.
            FeatureManager.requestFeature(activity, "gr_msg_notify", new FeatureCallback() {

                @Override
                protected void onGranted(boolean firstLaunch,
                                         ArrayList<FeatureConsent> list) {
                    activity.startActivityForResult(new Intent(activity,
                            NotificationListenerGuideActivity.class), 10);
                    com.taldario.stats2.EventReporter.reportName("notify_guide_open_success");
                    EventReporter.recordEvent(1436);
                }

                @Override
                protected void onDenied(boolean firstLaunch,
                                         ArrayList<FeatureConsent> list) {
                }
            });
            if (NotifyHelper.isServiceRunning(activity)) return;
        } else if (from == 2) {
            activity.startActivity(new Intent(activity, WeatherSettingActivity.class));
        } else if (from == 3 ||
                from == 20) {
            // Logged-out users go to LoginNavigator.open and logged-in users to openWithCodes,
            // each with its own event pair; the LockerFlags events fire only for logged-in users.
            if (!AccountSession.isLoggedIn(activity)) {
                EventReporter.recordEvent(1403);
                com.taldario.stats2.EventReporter.reportName("shuffle_no_account");
                LoginNavigator.open(activity, AccountConfig.jumpConfig);
            } else {
                EventReporter.recordEvent(1404);
                com.taldario.stats2.EventReporter.reportName("shuffle_has_account");
                LoginNavigator.openWithCodes(activity, AccountConfig.jumpConfig);
                if (LockerFlags.getInstance().isPending()) {
                    EventReporter.recordEvent(1590);
                    com.taldario.stats2.EventReporter.reportName("shuffle_logger_account_tip");
                }
                if (LockerFlags.getInstance().isShown()) {
                    EventReporter.recordEvent(1591);
                    com.taldario.stats2.EventReporter.reportName("shuffle_logger_account_raise");
                }
            }
            // Reported for both 3 and 20 whatever the login state; 20 also reports a
            // ThroneReporter click with argument 2.
            EventReporter.recordEvent(1413);
            com.taldario.stats2.EventReporter.reportName("shuffle_to_account");
            if(from == 20) {
                ThroneReporter.reportPointClick(2);
            }
        } else if (from == 7) {
            // Opens the credit center first, then reports; the login check only picks which event
            // pair is sent.
            CreditCenterLauncher.launchCreditCenter(activity);
            EventReporter.recordEvent(1447);
            com.taldario.stats2.EventReporter.reportName("shuffle_to_ad");
            if (AccountSession.isLoggedIn(activity)) {
                com.taldario.stats2.EventReporter.reportName("shuffle_click_no_ad_login");
                EventReporter.recordEvent(1610);
            } else {
                EventReporter.recordEvent(1611);
                com.taldario.stats2.EventReporter.reportName("shuffle_click_no_ad_un_login");
            }
        } else if (from == 9 ||
                from == 10 ||
                from == 11) {
            CreditCenterLauncher.launchCreditCenter(activity);
        } else if (from == 8) {
            // Goes through login with a fresh JumpConfigData whose componentName is
            // CreditCenterActivity, not the shared AccountConfig.jumpConfig.
            JumpConfigData jumpConfigData = new JumpConfigData();
            jumpConfigData.componentName = new ComponentName(activity, CreditCenterActivity.class);
            LoginNavigator.open(activity, jumpConfigData);
        } else if (from == 6 ||
                from == 19) {
            CreditCenterLauncher.launchCreditCenter(activity);
            EventReporter.recordEvent(1444);
            com.taldario.stats2.EventReporter.reportName("shuffle_to_point");
            if (AccountSession.isLoggedIn(activity)) {
                EventReporter.recordEvent(1608);
                com.taldario.stats2.EventReporter.reportName("shuffle_click_point_login");
            } else {
                EventReporter.recordEvent(1609);
                com.taldario.stats2.EventReporter.reportName("shuffle_click_point_un_login");
            }

            // Unlike the 3/20 branch, these LockerFlags events fire whatever the login state.
            if (LockerFlags.getInstance().isPending()) {
                EventReporter.recordEvent(1588);
                com.taldario.stats2.EventReporter.reportName("shuffle_logger_point_tip");
            }
            if (LockerFlags.getInstance().isShown()) {
                EventReporter.recordEvent(1589);
                com.taldario.stats2.EventReporter.reportName("shuffle_logger_point_raise");
            }
            if(from == 19) {
                ThroneReporter.reportPointClick(0);
            }
        } else if (from == 16) {
            // -1 marks a missing id; then the goods page does not open and no click is reported.
            int sid = intent.getIntExtra("extra_data", -1);
            if (sid != -1) {
                CreditNavigator.openGoodsDetail(activity, sid);
                ThroneReporter.reportPointClick(1);
            }
        } else if (from == 17) {
            // Uses the new-task way of opening the credit center and reports a click with argument
            // 3.
            CreditNavigator.openCreditCenterNewTask(activity);
            ThroneReporter.reportPointClick(3);
        } else if (from == 18) {
            // A failure to open is ignored, so the click with argument 4 is reported either way.
            try {
                CreditNavigator.openCreditCenterByAction(activity, activity.getPackageName(), 3);
            } catch (Exception ignore) { }
            ThroneReporter.reportPointClick(4);
        } else if (from == 12) {
            // The WallpaperInfo parcelable is passed on under the same "extra_data" key into the
            // preview intent; if it is absent, null is passed on.
            WallpaperInfo info = intent.getParcelableExtra("extra_data");
            Bundle extras = new Bundle();
            extras.putParcelable("extra_data", info);
            Intent previewIntent = new Intent(activity, WallpaperPreviewActivity.class);
            previewIntent.putExtras(extras);
            if(!(activity instanceof Activity)) {
                previewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(previewIntent);
        } else if (from == 14) {
            Intent vaultIntent = new Intent(activity, PrivacyVaultActivity.class);
            if(!(activity instanceof Activity)) {
                vaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(vaultIntent);
        }
    }
}
