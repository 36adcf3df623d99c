package com.taldario.instantlyreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.instantlyreply.view.MsgReplyView;
import com.taldario.locker.R;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.model.NotificationPayload;
import com.taldario.notification.widget.NotifyReplyCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickReplyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private StatusBarNotification chat(String pkg, boolean ongoing) {
        PendingIntent reply = PendingIntent.getBroadcast(app, 0, new Intent("test.REPLY").setPackage("com.taldario.locker"), PendingIntent.FLAG_MUTABLE);
        Notification.Action action = new Notification.Action.Builder(null, "Reply", reply)
                .addRemoteInput(new RemoteInput.Builder("text").setLabel("Reply").build()).build();
        Notification n = new Notification.Builder(app, "c").setContentTitle("Ann").setContentText("hi")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setOngoing(ongoing)
                .extend(new Notification.WearableExtender().addAction(action)).build();
        return new StatusBarNotification(pkg, pkg, 1, "tag", Process.myUid(), 0, n, Process.myUserHandle(), null, 5L);
    }

    private static NotificationInfo message(String text, long time, NotificationPayload payload) {
        NotificationInfo info = new NotificationInfo();
        info.key = "com.whatsapp";
        info.contentText = "Ann";
        info.contentSubText = text;
        info.timestamp = time;
        info.onlyAlertOnce = true;
        info.payload = payload;
        return info;
    }

    @Test
    public void chatMessagesMergeAndTheReplyGoesBackThroughRemoteInput() {
        NotificationPayload payload = NotificationReplier.parseNotification(chat("com.whatsapp", false));
        assertNotNull(payload);
        assertEquals(1, payload.actions.size());

        NotificationMerger.merge(message("hi", 1L, payload));
        NotificationMerger.merge(message("are you there?", 2L, payload));
        NotificationInfo merged = NotificationMerger.getLastEntry("com.whatsappAnn");
        assertEquals(2, merged.subNotifications.size());

        // the lock-screen reply card lists both and its Reply button asks the locker for the reply panel
        NotifyReplyCardView card = new NotifyReplyCardView(app);
        card.setData(merged);
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.ll_multi_msg_container)).getChildCount());
        final List<BusEvent> asked = new ArrayList<>();
        Object listener = new Object() {
            public void onEventMainThread(BusEvent event) {
                if (event.type == 366) {
                    asked.add(event);
                }
            }
        };
        EventBus.getDefault().register(listener);
        card.findViewById(R.id.tv_reply).performClick();
        EventBus.getDefault().unregister(listener);
        assertSame(merged, asked.get(0).getData());

        final List<Intent> sent = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("test.REPLY"), Context.RECEIVER_EXPORTED);

        MsgReplyView view = new MsgReplyView(app);
        view.setData(merged);
        assertEquals(2, ((ListView) view.findViewById(R.id.lv_msg_reply)).getAdapter().getCount());
        ((EditText) view.findViewById(R.id.et_reply)).setText("on my way");
        view.findViewById(R.id.iv_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        Bundle results = RemoteInput.getResultsFromIntent(sent.get(0));
        assertEquals("on my way", results.getCharSequence("text").toString());
        // the answered conversation starts afresh and the reply shows in the list
        assertNull(NotificationMerger.getLastEntry("com.whatsappAnn"));
        assertEquals(3, ((ListView) view.findViewById(R.id.lv_msg_reply)).getAdapter().getCount());
    }

    @Test
    public void onlySupportedChatAppsThatAreNotOngoingCanBeAnswered() {
        assertNull(NotificationReplier.parseNotification(chat("com.example.mail", false)));
        assertNull(NotificationReplier.parseNotification(chat("org.telegram.messenger", true)));
        assertNotNull(NotificationReplier.parseNotification(chat("org.telegram.messenger", false)));
        assertTrue(AppPackageFilter.isSupported("com.vkontakte.android"));
        assertFalse(AppPackageFilter.isSupported(null));
    }
}
