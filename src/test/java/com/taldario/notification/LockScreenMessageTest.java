package com.taldario.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.TextView;

import com.taldario.battery.model.NotificationCardItem;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.locker.R;
import com.taldario.notification.manager.NoMsgAppStore;
import com.taldario.notification.manager.NotifyHelper;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.widget.NotifyCardView;
import com.taldario.prefs.ChargingPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockScreenMessageTest {

    public static class Collector {
        public final List<BusEvent> cards = new ArrayList<>();

        public void onEventMainThread(BusEvent event) {
            if (event.type == 337) {
                cards.add(event);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private NotificationInfo message(String pkg) {
        NotificationInfo info = new NotificationInfo();
        info.key = pkg;
        info.contentText = "Ann";
        info.contentSubText = "See you at 8";
        info.timestamp = System.currentTimeMillis();
        info.deleteIntent = PendingIntent.getActivity(app, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
        return info;
    }

    @Test
    public void aMessageFromAChosenAppBecomesALockScreenCard() {
        NoMsgAppStore.addApp(app, "com.whatsapp");
        NotificationInfo info = message("com.whatsapp");
        assertTrue(NotifyHelper.shouldShowNotification(app, info));

        Collector collector = new Collector();
        EventBus.getDefault().register(collector);
        NotifyHelper.postNotifyEvent(app, info);
        EventBus.getDefault().unregister(collector);
        NotificationCardItem card = (NotificationCardItem) collector.cards.get(0).getData();
        assertSame(info, card.getNotificationInfo());

        NotifyCardView view = new NotifyCardView(app);
        view.setData(info);
        TextView title = view.findViewById(R.id.m_notify_title);
        TextView msg = view.findViewById(R.id.m_notify_msg);
        assertEquals("Ann", title.getText().toString());
        assertEquals("See you at 8", msg.getText().toString());

        // "hide message content" keeps the text off the lock screen
        ChargingPrefs.putBoolean(app, "sp_key_n_rp", true);
        view.setData(info);
        assertFalse(msg.getText().toString().contains("See you"));
    }

    @Test
    public void onlyChosenAppsWithContentShowAndNeverDialersOrWhenRemindersAreOff() {
        NoMsgAppStore.addApp(app, "com.android.dialer");
        NoMsgAppStore.addApp(app, "com.whatsapp");
        assertFalse(NotifyHelper.shouldShowNotification(app, message("com.android.dialer")));
        assertFalse(NotifyHelper.shouldShowNotification(app, message("com.example.game")));
        NotificationInfo noIntent = message("com.whatsapp");
        noIntent.deleteIntent = null;
        assertFalse(NotifyHelper.shouldShowNotification(app, noIntent));
        ChargingPrefs.putBoolean(app, "sp_key_n_o_mr", false);
        assertFalse(NotifyHelper.shouldShowNotification(app, message("com.whatsapp")));
    }
}
