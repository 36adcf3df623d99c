package com.taldario.common.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {
    private final List<String> log = new ArrayList<>();

    public class Subscriber {
        final String name;

        Subscriber(String name) {
            this.name = name;
        }

        public void onEventMainThread(BusEvent event) {
            boolean main = Looper.myLooper() == Looper.getMainLooper();
            log.add(name + ":" + event.type + ":" + event.getData() + (main ? "" : ":off-main"));
        }
    }

    @Test
    public void backgroundPostReachesTheSubscriberOnTheMainThreadUntilUnregistered() throws Exception {
        Subscriber screen = new Subscriber("screen");
        EventBus.getDefault().register(screen, 0);

        Thread poster = new Thread(() -> EventBus.getDefault().post(new BusEvent(359, "pkg")));
        poster.start();
        poster.join();
        assertEquals(0, log.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[screen:359:pkg]", log.toString());

        EventBus.getDefault().unregister(screen);
        EventBus.getDefault().post(new BusEvent(360));
        assertEquals(1, log.size());
    }
}
