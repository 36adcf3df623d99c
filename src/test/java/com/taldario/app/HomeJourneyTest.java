package com.taldario.app;

import static org.junit.Assert.assertNotNull;

import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTest {

    @Test
    public void agreeingAndGrantingOpensTheSettingsHub() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        assertNotNull(settings.findViewById(R.id.preference_applock));
    }
}
