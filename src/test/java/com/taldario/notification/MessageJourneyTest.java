package com.taldario.notification;

import static com.taldario.notification.NotificationJourneyTest.app;
import static com.taldario.notification.NotificationJourneyTest.dropStartedActivities;
import static com.taldario.notification.NotificationJourneyTest.grantAccessFrom;
import static com.taldario.notification.NotificationJourneyTest.install;
import static com.taldario.notification.NotificationJourneyTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.common.widget.SLPreference;
import com.taldario.locker.R;
import com.taldario.notification.activity.NotificationAppsActivity;
import com.taldario.notification.activity.NotificationSettingActivity;
import com.taldario.notification.manager.NoMsgAppStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageJourneyTest {

    @Test
    public void theMessageRowGetsAccessThenRemindsTheInstalledChatApps() throws Exception {
        install("com.whatsapp", "WhatsApp");
        install("com.example.game", "Game");
        LockerSettingActivity settings = AppJourney.openSettings();
        dropStartedActivities();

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
        for (int i = 0; i < 100 && !NoMsgAppStore.containsApp(app(), "com.whatsapp"); i++) {
            Thread.sleep(20);
            AppJourney.idle(1);
        }
        assertTrue(NoMsgAppStore.containsApp(app(), "com.whatsapp"));
        assertFalse(NoMsgAppStore.containsApp(app(), "com.example.game"));
    }
}
