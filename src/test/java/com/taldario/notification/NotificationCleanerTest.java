package com.taldario.notification;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.taldario.bridge.BridgeLogger;
import com.taldario.common.widget.SLPreference;
import com.taldario.locker.R;
import com.taldario.notification.activity.NMAppsSelectActivity;
import com.taldario.notification.config.NotifyConfig;
import com.taldario.notification.config.NotifyIdMapper;
import com.taldario.notification.manager.NotificationRepository;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.prefs.CleanPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationCleanerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // as LockerApplication.initNotification does
        NotifyConfig.NotifyConfigBuilder.getInstance().setConfig(new NotifyIdMapper() {
            @Override
            protected void sendNotification(int id) {
            }
        }).setLogger(new BridgeLogger()).build();
    }

    @After
    public void tearDown() {
        NotificationRepository.clearAll(app);
        NotifyConfig.getInstance().setCallback(null);
    }

    static NotificationInfo stored(String pkg, String title, String text, String key) {
        NotificationInfo info = new NotificationInfo();
        info.key = pkg;
        info.contentText = title;
        info.contentSubText = text;
        info.ticker = key;
        info.timestamp = 1000L;
        info.deleteIntent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("open." + pkg), PendingIntent.FLAG_IMMUTABLE);
        return info;
    }

    @Test
    public void switchingTheCleanerOffClearsTheStoreAndTheNotification() {
        CleanPrefs.setCleanFlag(app, "key_is_nc_mg_o", true);
        NotificationRepository.addNotification(app, stored("com.whatsapp", "Ann", "hi", "k1"));
        NMAppsSelectActivity s = Robolectric.buildActivity(NMAppsSelectActivity.class).setup().get();
        SLPreference pref = s.findViewById(R.id.preference_notify_manage);
        assertTrue(pref.isChecked());

        pref.performClick();
        assertTrue(NotificationRepository.isEmpty());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(9000));
    }
}
