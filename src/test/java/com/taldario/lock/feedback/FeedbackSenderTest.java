package com.taldario.lock.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.locker.R;

import org.interlaken.common.prefs.PrefsHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.standin.feedback.FeedbackServer;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSenderTest {
    private FeedbackServer server;

    @Before
    public void setUp() throws Exception {
        // The port global.prop names for the feedback host.
        server = FeedbackServer.start(18416);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackFromTheRatingCardIsPostedAndItsIdKept() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        Context context = RuntimeEnvironment.getApplication();
        settings.findViewById(R.id.preference_rating).performClick();
        PopupWindow rate = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rate.isShowing());
        View card = rate.getContentView();
        // "Make a wish" turns the card over to the feedback form.
        card.findViewById(R.id.text_rate_wish).performClick();
        AppJourney.idle(1);
        assertTrue(card.findViewById(R.id.edit_rate_feedback).isShown());
        ((EditText) card.findViewById(R.id.edit_rate_feedback)).setText("slow");
        card.findViewById(R.id.text_rate_feed_submit).performClick();

        AppJourney.await(() -> PrefsHelper.getInt2("feedbackinfo", context, "fb_id", 0) != 0);
        assertEquals(Collections.singletonList("slow"), server.contents());
        assertEquals(1, PrefsHelper.getInt2("feedbackinfo", context, "fb_id", 0));
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
    }
}
