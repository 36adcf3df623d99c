package com.taldario.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;

import org.ellalor.credit.ui.GiftPackDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}
