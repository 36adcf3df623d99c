package com.taldario.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.service.NLService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLServiceTest {

    /** Collects what the service sends out on the bus. */
    public static class Collector {
        public final List<BusEvent> events = new ArrayList<>();

        public void onEventMainThread(BusEvent event) {
            if (event.type == 20 || event.type == 23) {
                events.add(event);
            }
        }
    }

    private final Collector collector = new Collector();
    private ServiceController<NLService> controller;

    @Before
    public void setUp() {
        EventBus.getDefault().register(collector);
        controller = Robolectric.buildService(NLService.class).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
        EventBus.getDefault().unregister(collector);
    }

    static Notification chat(String title, String text) {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(app, "c").setContentTitle(title).setContentText(text)
                .setContentIntent(open).setSmallIcon(android.R.drawable.ic_dialog_info).build();
    }

    @Test
    public void postedNotificationGoesOutAsOneModel() {
        Notification n = chat("Ann", "See you at 8");
        StatusBarNotification sbn = new StatusBarNotification("com.whatsapp", "com.whatsapp", 7, "t",
                Process.myUid(), 0, n, Process.myUserHandle(), null, 1234L);
        controller.get().onNotificationPosted(sbn);

        assertEquals(1, collector.events.size());
        BusEvent event = collector.events.get(0);
        NotificationInfo info = (NotificationInfo) event.getData();
        assertSame(sbn, event.extra);
        assertEquals("com.whatsapp", info.key);
        assertEquals("Ann", info.contentText);
        assertEquals("See you at 8", info.contentSubText);
        assertEquals(1234L, info.timestamp);
        assertEquals(sbn.getKey(), info.ticker);
        assertSame(n.contentIntent, info.deleteIntent);

        controller.get().onNotificationRemoved(sbn);
        assertEquals(23, collector.events.get(1).type);
        assertEquals("com.whatsapp", ((NotificationInfo) collector.events.get(1).getData()).key);
    }

    @Test
    public void replayAndCancelWorkOnTheActiveNotifications() {
        ShadowNotificationListenerService shadow = shadowOf(controller.get());
        String key = shadow.addActiveNotification("org.telegram.messenger", 3, chat("Team", "hi"));

        EventBus.getDefault().post(new BusEvent(24));
        assertEquals(1, collector.events.size());
        assertEquals("Team", ((NotificationInfo) collector.events.get(0).getData()).contentText);

        // The cleaner hands the stored key back to cancel the system notification.
        EventBus.getDefault().post(new BusEvent(21, key));
        assertEquals(0, controller.get().getActiveNotifications().length);
    }

    @Test
    public void switchesOffStopForwardingAndSurviveRestart() {
        EventBus.getDefault().post(new BusEvent(28, 0));
        EventBus.getDefault().post(new BusEvent(29, 0));
        controller.destroy();
        controller = Robolectric.buildService(NLService.class).create();
        StatusBarNotification sbn = new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null,
                Process.myUid(), 0, chat("A", "b"), Process.myUserHandle(), null, 1L);
        controller.get().onNotificationPosted(sbn);
        assertTrue(collector.events.isEmpty());

        // Either switch on again is enough.
        EventBus.getDefault().post(new BusEvent(29, 1));
        controller.get().onNotificationPosted(sbn);
        assertEquals(1, collector.events.size());
    }
}
