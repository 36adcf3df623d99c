package com.taldario.notification;

import static com.taldario.app.AppJourney.install;
import static com.taldario.notification.NotificationJourneyTest.dropStartedActivities;
import static com.taldario.notification.NotificationJourneyTest.startedCore;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.notification.service.NLService;
import com.taldario.notification.widget.NotifyCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPlainMessageTest {

    @Test
    public void aChatMessageWithoutAReplyActionShowsAsAPlainCardOnTheLockScreen() throws Exception {
        install("com.whatsapp", "WhatsApp");
        LockerSettingActivity settings = LockScreenMessageTest.openSettingsWithFantasyProcess();
        startedCore();
        dropStartedActivities();
        ServiceController<NLService> listener = LockScreenMessageTest.turnRemindersOn(settings);

        LockerActivity locker = AppJourney.openLocker();
        NotificationJourneyTest.post(listener, "com.whatsapp", "Ann", "Lunch at noon?");
        AppJourney.idle(2);
        View card = AppJourney.find(locker.getWindow().getDecorView(), NotifyCardView.class);
        assertNotNull("no message card", card);
        assertNotNull(AppJourney.find(card, "Lunch at noon?"));
    }
}
