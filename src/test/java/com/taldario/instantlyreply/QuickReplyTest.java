package com.taldario.instantlyreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.instantlyreply.view.MsgReplyView;
import com.taldario.locker.R;
import com.taldario.notification.LockScreenMessageTest;
import com.taldario.notification.NotificationJourneyTest;
import com.taldario.notification.service.NLService;
import com.taldario.notification.widget.NotifyReplyCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void aChatMessageOnTheLockScreenIsAnsweredThroughItsRemoteInput() throws Exception {
        AppJourney.install("com.whatsapp", "WhatsApp");
        LockerSettingActivity settings = LockScreenMessageTest.openSettingsWithFantasyProcess();
        NotificationJourneyTest.startedCore();
        NotificationJourneyTest.dropStartedActivities();
        ServiceController<NLService> listener = LockScreenMessageTest.turnRemindersOn(settings);
        LockerActivity locker = AppJourney.openLocker();

        final List<Intent> sent = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("test.REPLY"), Context.RECEIVER_EXPORTED);
        PendingIntent reply = PendingIntent.getBroadcast(app, 0, new Intent("test.REPLY").setPackage(app.getPackageName()), PendingIntent.FLAG_MUTABLE);
        NotificationJourneyTest.post(listener, "com.whatsapp", LockScreenMessageTest.chat("hi", reply));
        NotificationJourneyTest.post(listener, "com.whatsapp", LockScreenMessageTest.chat("are you there?", reply));
        AppJourney.idle(2);

        // the two messages merge into one reply card, whose Reply opens the reply panel
        View root = locker.getWindow().getDecorView();
        NotifyReplyCardView card = AppJourney.find(root, NotifyReplyCardView.class);
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.ll_multi_msg_container)).getChildCount());
        card.findViewById(R.id.tv_reply).performClick();
        AppJourney.idle(1);
        MsgReplyView panel = AppJourney.find(root, MsgReplyView.class);
        assertTrue(panel.isShown());
        ((EditText) panel.findViewById(R.id.et_reply)).setText("on my way");
        panel.findViewById(R.id.iv_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        Bundle results = RemoteInput.getResultsFromIntent(sent.get(0));
        assertEquals("on my way", results.getCharSequence("text").toString());
        // the answered conversation starts afresh and the reply shows in the list
        assertNull(NotificationMerger.getLastEntry("com.whatsappAnn"));
        assertEquals(3, ((ListView) panel.findViewById(R.id.lv_msg_reply)).getAdapter().getCount());
    }

    @Test
    @Config(application = Application.class)
    public void onlySupportedChatAppsThatAreNotOngoingCanBeAnswered() {
        assertNull(NotificationReplier.parseNotification(chat("com.example.mail", false)));
        assertNull(NotificationReplier.parseNotification(chat("org.telegram.messenger", true)));
        assertNotNull(NotificationReplier.parseNotification(chat("org.telegram.messenger", false)));
        assertTrue(AppPackageFilter.isSupported("com.vkontakte.android"));
        assertFalse(AppPackageFilter.isSupported(null));
    }
}
