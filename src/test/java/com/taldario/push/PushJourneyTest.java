package com.taldario.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.taldario.app.AppJourney;
import com.taldario.battery.ChargingCoreService;
import com.taldario.battery.LockerActivity;
import com.taldario.locker.R;
import com.wasp.sdk.push.PushClient;
import com.wasp.sdk.push.model.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushJourneyTest {

    @Test
    public void pushesReachTheHandlersTheStartRegistersAndBecomeNotifications() throws Exception {
        AppJourney.openSettings();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        String body = "{\"action\":1,\"jump_type\":1,\"jump_url\":\"http://127.0.0.1:18093/news\","
                + "\"title\":\"Weekend\",\"desc\":\"New wallpapers are in\"}";
        assertTrue(PushClient.getInstance().deliver("112", new PushMessage(1, 0, body)));
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(120) == null; i++) {
            Thread.sleep(20);
            AppJourney.idle(1);
        }
        Notification n = shadowOf(nm).getNotification(120);
        assertEquals("Weekend", shadowOf(n).getContentTitle().toString());

        // the user taps it: the core service opens the page in the app's browser
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildService(ChargingCoreService.class, tap).create().startCommand(0, 1);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18093/news", page.getStringExtra("extra_arg2"));
        Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup();

        // a push for the lock screen becomes a card there; swiped right, it opens its page as the tap does
        LockerActivity locker = AppJourney.openLocker();
        String card = "{\"action\":2,\"jump_type\":1,\"jump_url\":\"http://127.0.0.1:18093/sale\","
                + "\"title\":\"Sale\",\"desc\":\"Wallpapers half off\"}";
        assertTrue(PushClient.getInstance().deliver("112", new PushMessage(1, 0, card)));
        AppJourney.idle(1);
        RecyclerView cards = locker.findViewById(R.id.rv_card_list);
        View item = AppJourney.find(cards, "Sale");
        while (item.getParent() != cards) {
            item = (View) item.getParent();
        }
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {10, 40, item.getWidth() * 0.7f, item.getWidth() * 0.7f};
        for (int i = 0; i < actions.length; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0));
        }
        AppJourney.idle(1);
        Intent sale = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18093/sale", sale.getStringExtra("extra_arg2"));

        // the credit notice channel that initPush registers beside it
        int before = shadowOf(nm).size();
        String notice = "{\"card_style\":1,\"title\":\"Bonus\",\"sub_title\":\"Points doubled\","
                + "\"action_main\":\"http://127.0.0.1/bonus\"}";
        PushClient.getInstance().deliver("143", new PushMessage(0, 0, notice));
        assertEquals(before + 1, shadowOf(nm).size());
        Notification bonus = shadowOf(nm).getAllNotifications().get(before);
        assertEquals("Points doubled", shadowOf(bonus).getContentText().toString());
    }
}
