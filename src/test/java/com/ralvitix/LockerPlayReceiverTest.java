package com.ralvitix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taldario.common.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockerPlayReceiverTest {

    private void sendReferrer(Application app, String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The store's referrer is noted once; a referrer from elsewhere is not. */
    @Test
    public void storeReferrerIsNotedOnlyFromTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        sendReferrer(app, "utm_source=partner&utm_medium=banner");
        assertFalse(SharedPrefs.getBoolean(app, "key_utm_source_google_play"));
        sendReferrer(app, "utm_source=google-play&utm_medium=organic");
        assertTrue(SharedPrefs.getBoolean(app, "key_utm_source_google_play"));
    }
}
