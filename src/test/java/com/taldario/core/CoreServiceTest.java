package com.taldario.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.core.service.CoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreServiceTest {

    public static class Collector {
        public final List<BusEvent> events = new ArrayList<>();

        public void onEventMainThread(BusEvent event) {
            events.add(event);
        }
    }

    private static void deliver() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void systemBroadcastsReachTheBusUntilTheServiceStops() {
        Application app = RuntimeEnvironment.getApplication();
        Collector collector = new Collector();
        EventBus.getDefault().register(collector);
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.whatsapp")));
        deliver();
        assertEquals(3, collector.events.size());
        assertEquals(13, collector.events.get(0).type);
        assertEquals("homekey", collector.events.get(1).getData());
        assertEquals(14, collector.events.get(2).type);

        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        deliver();
        EventBus.getDefault().unregister(collector);
        assertEquals(3, collector.events.size());
    }
}
