package com.taldario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.taldario.battery.HomeActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;

import org.ellalor.credit.ui.GiftPackDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTest {

    @Test
    public void agreeingAndGrantingOpensTheSettingsHub() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        assertNotNull(settings.findViewById(R.id.preference_applock));
        // The next visit, the first with guides, offers a new user the gift pack.
        Robolectric.buildActivity(LockerSettingActivity.class).setup();
        AppJourney.idle(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftPackDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A returning user who has since turned the overlay permission off still gets the settings hub. */
    @Test
    public void returningUserWithoutOverlayPermissionOpensTheSettingsHub() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the first visit opened
        }
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppJourney.idle(3);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the home screen opened nothing", next);
        assertEquals(LockerSettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
