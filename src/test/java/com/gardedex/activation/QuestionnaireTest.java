package com.gardedex.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.NeptuneCore;
import org.neptune.bean.ActivationBean;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.standin.questionnaire.QuestionnaireServer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionnaireTest {
    private QuestionnaireServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = QuestionnaireServer.start(18451, "DES_KEY_PLACEHOLDER");
        NeptuneCore.init(app);
        // installed from the store: the installer stands for the channel
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // the cloud value for the delay: no wait
        app.getSharedPreferences("neptune_storage", Context.MODE_PRIVATE).edit().putLong("DPAcLEU", 0).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<Notification> awaitNotifications(int count) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().size() < count; i++) {
            Thread.sleep(50);
        }
        return shadowOf(nm).getAllNotifications();
    }

    /** Only the first activation from the referrer asks the server, with the app's limit as pid. */
    @Test
    public void askedOnlyOnce() throws Exception {
        server.put(app.getPackageName(), "Tell us what you think", "https://example.org/q/1");
        ActivationLauncher.launch(app, new ActivationBean("referrer"));
        assertEquals(1, awaitNotifications(1).size());
        assertEquals(250, server.requests().get(0).getInt("pid"));

        ActivationLauncher.launch(app, new ActivationBean("referrer"));
        Thread.sleep(300);
        assertEquals(1, server.requests().size());
    }

    /** Other activations ask nothing; a server without a questionnaire leaves no notification. */
    @Test
    public void noReferrerOrNoQuestionnaireShowsNothing() throws Exception {
        ActivationLauncher.launch(app, new ActivationBean("install"));
        Thread.sleep(200);
        assertTrue(server.requests().isEmpty());
        ActivationLauncher.launch(app, new ActivationBean("referrer"));
        for (int i = 0; i < 100 && server.requests().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(1, server.requests().size());
        assertTrue(awaitNotifications(0).isEmpty());
    }
}
