package com.taldario.lock.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.interlaken.common.prefs.PrefsHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.standin.feedback.FeedbackServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
    public void feedbackIsPostedAndItsIdKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Boolean> results = Collections.synchronizedList(new ArrayList<Boolean>());
        FeedbackSender sender = new FeedbackSender(context, new FeedbackSender.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                results.add(result);
            }
        });
        sender.submit("", "", "slow|Too many ads");

        for (int i = 0; i < 100 && (results.isEmpty()
                || PrefsHelper.getInt2("feedbackinfo", context, "fb_id", 0) == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singletonList(true), results);
        assertEquals(Collections.singletonList("slow|Too many ads"), server.contents());
        assertEquals(1, PrefsHelper.getInt2("feedbackinfo", context, "fb_id", 0));
    }
}
