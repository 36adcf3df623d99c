package com.zalrelin.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.interlaken.common.utils.DeviceStateUtils;
import org.interlaken.common.utils.PrefUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdConsentGuideTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GuideTestSupport.initCore(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void setEu(boolean eu) {
        PrefUtils.putString(app, "p_k_is_eu_final", String.valueOf(eu));
    }

    /** Only EU users, at most three times, at least an hour apart. */
    @Test
    public void askedAtMostThreeTimesAnHourApart() {
        setEu(false);
        assertFalse(AdConsentGuide.show(activity));
        setEu(true);
        for (int i = 0; i < 3; i++) {
            assertTrue(AdConsentGuide.show(activity));
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AdConsentGuide.show(activity));
            PrefUtils.putLong(app, "p_a_c_l_s_t", System.currentTimeMillis() - 2 * 3600 * 1000L);
        }
        assertFalse(AdConsentGuide.show(activity));
    }

    /** Closing the dialog without a choice records no agreement. */
    @Test
    public void closedWithoutChoiceRecordsNoAgreement() {
        setEu(true);
        assertTrue(AdConsentGuide.show(activity));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DeviceStateUtils.isAgreed(app));
    }
}
