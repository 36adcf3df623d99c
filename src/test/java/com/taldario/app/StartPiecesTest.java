package com.taldario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.taldario.common.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.standin.questionnaire.QuestionnaireServer;

/** What the app's start sets up, and the broadcasts the system and the store send it. */
@RunWith(RobolectricTestRunner.class)
public class StartPiecesTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installed from the store: the activation asks the questionnaire host and shows its link. */
    @Test
    public void storeInstallGetsTheQuestionnaireNotification() throws Exception {
        QuestionnaireServer server = QuestionnaireServer.start(18451, "DES_KEY_PLACEHOLDER");
        try {
            server.put(app().getPackageName(), "Tell us what you think", "https://example.org/q/1");
            app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
            // the cloud value for the delay: no wait
            app().getSharedPreferences("neptune_storage", Context.MODE_PRIVATE).edit().putLong("DPAcLEU", 0).commit();
            NotificationManager nm = app().getSystemService(NotificationManager.class);
            AppJourney.await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
            Notification shown = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("Tell us what you think", shown.extras.getString(Notification.EXTRA_TITLE));
            Intent open = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://example.org/q/1", open.getDataString());
            assertEquals(1, server.requests().size());
        } finally {
            server.stop();
        }
    }

    /** The store's install referrer is noted; a referrer from elsewhere is not. */
    @Test
    public void storeReferrerIsNotedOnlyFromTheStore() {
        sendReferrer("utm_source=partner&utm_medium=banner");
        assertFalse(SharedPrefs.getBoolean(app(), "key_utm_source_google_play"));
        sendReferrer("utm_source=google-play&utm_medium=organic");
        assertTrue(SharedPrefs.getBoolean(app(), "key_utm_source_google_play"));
    }

    private static void sendReferrer(String referrer) {
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName())
                .putExtra("referrer", referrer));
        AppJourney.idle(1);
    }
}
