package com.taldario.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;

import com.taldario.app.AppJourney;
import com.taldario.battery.ChargingCoreService;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;
import com.taldario.notification.activity.NotificationManageActivity;
import com.taldario.notification.manager.NotificationRepository;
import com.taldario.notification.service.NLService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;

@RunWith(RobolectricTestRunner.class)
public class NotificationJourneyTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The services the app started so far come up; the core service is returned. */
    public static ServiceController<ChargingCoreService> startedCore() {
        ServiceController<ChargingCoreService> core = null;
        Intent s;
        while ((s = shadowOf(app()).getNextStartedService()) != null) {
            if (ChargingCoreService.class.getName().equals(s.getComponent().getClassName())) {
                if (core == null) {
                    core = Robolectric.buildService(ChargingCoreService.class, s).create();
                }
                core.withIntent(s).startCommand(0, 1);
            }
        }
        return core;
    }

    public static void dropStartedActivities() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /**
     * The screen asked for notification access: the system's listener settings open, the user
     * turns the app's listener on and comes back to the screen.
     */
    static void grantAccessFrom(ActivityController<? extends Activity> screen) {
        boolean settingsOpened = false;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            settingsOpened |= Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.equals(i.getAction());
        }
        assertTrue(settingsOpened);
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), NLService.class).flattenToString());
        screen.pause().stop().restart().start().resume();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        AppJourney.idle(1);
        return c;
    }

    static Notification.Builder notification(String pkg, String title, String text) {
        PendingIntent open = PendingIntent.getActivity(app(), 0, new Intent("open." + pkg), PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(app(), "c").setContentTitle(title).setContentText(text)
                .setContentIntent(open).setSmallIcon(android.R.drawable.ic_dialog_info);
    }

    /** Another app posts a notification: the system shows it and hands it to the app's listener. */
    static StatusBarNotification post(ServiceController<NLService> listener, String pkg, String title, String text) {
        return post(listener, pkg, notification(pkg, title, text).build());
    }

    public static StatusBarNotification post(ServiceController<NLService> listener, String pkg, Notification n) {
        ShadowNotificationListenerService shadow = shadowOf(listener.get());
        shadow.addActiveNotification(pkg, 1, n);
        StatusBarNotification sbn = listener.get().getActiveNotifications()[listener.get().getActiveNotifications().length - 1];
        listener.get().onNotificationPosted(sbn);
        AppJourney.idle(1);
        return sbn;
    }

    @Test
    public void theCleanerRowGetsAccessAndKeepsPostedNotificationsUntilCleared() throws Exception {
        AppJourney.install("com.example.news", "News");
        LockerSettingActivity settings = AppJourney.openSettings();
        ServiceController<ChargingCoreService> core = startedCore();
        dropStartedActivities();

        settings.findViewById(R.id.preference_notify_manage).performClick();
        AppJourney.click(ShadowDialog.getLatestDialog(), "Agree");
        ActivityController<Activity> intro = open(shadowOf(app()).getNextStartedActivity());
        intro.get().findViewById(R.id.tv_open).performClick();
        grantAccessFrom(intro);
        ActivityController<NotificationManageActivity> manager = open(shadowOf(app()).getNextStartedActivity());
        assertEquals(NotificationManageActivity.class, manager.get().getClass());

        // the system binds the listener now that access is on
        ServiceController<NLService> listener = Robolectric.buildService(NLService.class).create().bind();
        post(listener, "com.example.news", "Daily", "Headline one");
        post(listener, "com.example.chat", "Ann", "hi");
        // the same system key replaces the older entry
        post(listener, "com.example.news", "Daily", "Headline two");
        // kept by the cleaner and taken off the status bar
        assertEquals(2, NotificationRepository.size());
        assertEquals(0, listener.get().getActiveNotifications().length);
        manager.pause().stop().destroy();

        // later the user taps the cleaner's ongoing notification
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        Notification ongoing = shadowOf(nm).getNotification(9000);
        ActivityController<NotificationManageActivity> opened = open(shadowOf(ongoing.contentIntent).getSavedIntent());
        RecyclerView list = opened.get().findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Headline two", ((TextView) list.getChildAt(0).findViewById(R.id.tv_des)).getText().toString());
        // opening one sends its intent and drops it
        list.getChildAt(0).performClick();
        assertEquals(1, NotificationRepository.size());
        opened.get().findViewById(R.id.tv_clear_all).performClick();
        AppJourney.idle(3);
        assertTrue(NotificationRepository.isEmpty());
    }
}
