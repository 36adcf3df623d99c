package com.taldario.notification;

import static com.taldario.app.AppJourney.install;
import static com.taldario.notification.NotificationJourneyTest.app;
import static com.taldario.notification.NotificationJourneyTest.dropStartedActivities;
import static com.taldario.notification.NotificationJourneyTest.grantAccessFrom;
import static com.taldario.notification.NotificationJourneyTest.open;
import static com.taldario.notification.NotificationJourneyTest.startedCore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.widget.TextView;

import com.taldario.app.AppJourney;
import com.taldario.app.LockerApplication;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.common.widget.SLPreference;
import com.taldario.consent.FeatureChecker;
import com.taldario.locker.R;
import com.taldario.notification.activity.NotificationAppsActivity;
import com.taldario.notification.activity.NotificationSettingActivity;
import com.taldario.notification.manager.NoMsgAppStore;
import com.taldario.notification.manager.NotifyHelper;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.service.NLService;
import com.taldario.notification.widget.NotifyCardView;
import com.taldario.prefs.ChargingPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockScreenMessageTest {

    /**
     * The app from the launcher, with the consent core's ":fantasy" process as on a device: the
     * consent events the app broadcasts start that process for the receivers the manifest declares
     * there. Under Robolectric there is one process, so it is named ":fantasy" while the host hands
     * them each event; that process loads the consent config the main process then reads.
     */
    public static LockerSettingActivity openSettingsWithFantasyProcess() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        String pkg = app().getPackageName();
        nameProcess(pkg + ":fantasy");
        for (Intent event : new ArrayList<>(shadowOf(app()).getBroadcastIntents())) {
            for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(event, 0)) {
                if ((pkg + ":fantasy").equals(receiver.activityInfo.processName)) {
                    ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app(), event);
                }
            }
        }
        AppJourney.await(() -> FeatureChecker.hasBaseFeatures(app()));
        nameProcess(pkg);
        return settings;
    }

    private static void nameProcess(String name) {
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)));
        LockerApplication.processName = name;
    }

    /** Settings hub → messages → consent → notification access → reminders on → the app list. */
    public static ServiceController<NLService> turnRemindersOn(LockerSettingActivity settings) throws Exception {
        settings.findViewById(R.id.preference_message).performClick();
        AppJourney.click(ShadowDialog.getLatestDialog(), "Agree");
        Intent guideIntent = shadowOf(app()).getNextStartedActivity();
        ActivityController<Activity> guide = open(guideIntent);
        guide.get().findViewById(R.id.btn_grant_access).performClick();
        grantAccessFrom(guide);
        // the guide closes itself once access is on, and the hub goes on to the reminders
        assertTrue(guide.get().isFinishing());
        shadowOf(settings).receiveResult(guideIntent, shadowOf(guide.get()).getResultCode(), shadowOf(guide.get()).getResultIntent());
        ActivityController<Activity> reminders = open(shadowOf(app()).getNextStartedActivity());
        assertEquals(NotificationSettingActivity.class, reminders.get().getClass());
        assertTrue(((SLPreference) reminders.get().findViewById(R.id.preference_remind_message)).isChecked());

        reminders.get().findViewById(R.id.app_included_container_parent).performClick();
        ActivityController<Activity> apps = open(shadowOf(app()).getNextStartedActivity());
        assertEquals(NotificationAppsActivity.class, apps.get().getClass());
        AppJourney.await(() -> NoMsgAppStore.containsApp(app(), "com.whatsapp"));
        // the system binds the listener now that access is on
        return Robolectric.buildService(NLService.class).create().bind();
    }

    /** A WhatsApp message with a reply action, as the chat app posts it. */
    public static Notification chat(String text, PendingIntent reply) {
        Notification.Action action = new Notification.Action.Builder(null, "Reply", reply)
                .addRemoteInput(new RemoteInput.Builder("text").setLabel("Reply").build()).build();
        return NotificationJourneyTest.notification("com.whatsapp", "Ann", text)
                .extend(new Notification.WearableExtender().addAction(action)).build();
    }

    @Test
    public void aChatMessageFromAChosenAppShowsAsACardOnTheLockScreen() throws Exception {
        install("com.whatsapp", "WhatsApp");
        install("com.example.game", "Game");
        LockerSettingActivity settings = openSettingsWithFantasyProcess();
        startedCore();
        dropStartedActivities();
        ServiceController<NLService> listener = turnRemindersOn(settings);
        assertFalse(NoMsgAppStore.containsApp(app(), "com.example.game"));

        LockerActivity locker = AppJourney.openLocker();
        PendingIntent reply = PendingIntent.getBroadcast(app(), 0, new Intent("reply"), PendingIntent.FLAG_MUTABLE);
        NotificationJourneyTest.post(listener, "com.whatsapp", chat("See you at 8", reply));
        AppJourney.idle(2);
        assertNotNull(AppJourney.find(locker.getWindow().getDecorView(), "See you at 8"));
        assertNotNull(AppJourney.find(locker.getWindow().getDecorView(), "Ann"));
    }

    private final Application plainApp = RuntimeEnvironment.getApplication();

    private NotificationInfo message(String pkg) {
        NotificationInfo info = new NotificationInfo();
        info.key = pkg;
        info.contentText = "Ann";
        info.contentSubText = "See you at 8";
        info.timestamp = System.currentTimeMillis();
        info.deleteIntent = PendingIntent.getActivity(plainApp, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
        return info;
    }

    @Test
    @Config(application = Application.class)
    public void onlyChosenAppsWithContentShowAndNeverDialersOrWhenRemindersAreOff() {
        NoMsgAppStore.addApp(plainApp, "com.android.dialer");
        NoMsgAppStore.addApp(plainApp, "com.whatsapp");
        assertFalse(NotifyHelper.shouldShowNotification(plainApp, message("com.android.dialer")));
        assertFalse(NotifyHelper.shouldShowNotification(plainApp, message("com.example.game")));
        NotificationInfo noIntent = message("com.whatsapp");
        noIntent.deleteIntent = null;
        assertFalse(NotifyHelper.shouldShowNotification(plainApp, noIntent));

        // "hide message content" keeps the text off the lock screen
        NotifyCardView view = new NotifyCardView(plainApp);
        ChargingPrefs.putBoolean(plainApp, "sp_key_n_rp", true);
        view.setData(message("com.whatsapp"));
        assertFalse(((TextView) view.findViewById(R.id.m_notify_msg)).getText().toString().contains("See you"));

        ChargingPrefs.putBoolean(plainApp, "sp_key_n_o_mr", false);
        assertFalse(NotifyHelper.shouldShowNotification(plainApp, message("com.whatsapp")));
    }
}
