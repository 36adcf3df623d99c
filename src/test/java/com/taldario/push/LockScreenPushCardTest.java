package com.taldario.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerActivity;
import com.taldario.push.view.PushCardView;
import com.wasp.sdk.push.PushClient;
import com.wasp.sdk.push.model.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPushCardTest {

    @Test
    public void aPushForTheLockScreenShowsAsACardOnIt() throws Exception {
        AppJourney.openSettings();
        LockerActivity locker = AppJourney.openLocker();
        String body = "{\"action\":2,\"jump_type\":1,\"jump_url\":\"http://127.0.0.1:18093/news\","
                + "\"title\":\"Weekend\",\"desc\":\"New wallpapers are in\"}";
        assertTrue(PushClient.getInstance().deliver("112", new PushMessage(1, 0, body)));
        AppJourney.settle();
        View card = AppJourney.find(locker.getWindow().getDecorView(), PushCardView.class);
        assertNotNull("no push card", card);
        assertNotNull(AppJourney.find(card, "Weekend"));
        assertNotNull(AppJourney.find(card, "New wallpapers are in"));
    }
}
