package com.taldario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.taldario.battery.LockerActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.util.notify.CreditNotifications;

import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.ui.CreditCenterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The receivers the system and the app's notifications reach. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootAfterAShutdownBringsTheLockScreenUpOnce() throws Exception {
        AppJourney.openSettings();
        // The phone was shut down in the last run: LockerStartReceiver stored this at ACTION_SHUTDOWN.
        ChargingPrefs.putBoolean(app, "sp_k_shut_d_l", false);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the way in opened before
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppJourney.idle(1);
        Intent locker = shadowOf(app).getNextStartedActivity();
        assertNotNull("no lock screen after boot", locker);
        assertEquals(LockerActivity.class.getName(), locker.getComponent().getClassName());
        AppJourney.idle(5);
        assertTrue(ChargingPrefs.getBoolean(app, "sp_k_shut_d_l", false));

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        AppJourney.idle(1);
        assertFalse(ChargingPrefs.getBoolean(app, "sp_k_shut_d_l", true));
    }

    @Test
    public void tappingThePointsReceivedNotificationOpensTheCreditCenter() throws Exception {
        AppJourney.openSettings();
        CreditTestSupport.signIn(app, "802");
        // A finished task's points came in (the answer RewardHelper.claimCreditReward gets).
        CreditNotifications.notifyCreditReceived(app, 40);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the way in opened before
        }

        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(104).contentIntent.send();
        AppJourney.idle(1);
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(11, hub.getIntExtra("extra_from", -1));
        LockerSettingActivity settings = Robolectric.buildActivity(LockerSettingActivity.class, hub).setup().get();
        AppJourney.idle(1);
        Intent next;
        while ((next = shadowOf(settings).getNextStartedActivity()) != null
                && !CreditCenterActivity.class.getName().equals(next.getComponent().getClassName())) {
            // the hub's own guides
        }
        assertNotNull("no credit center", next);
    }
}
