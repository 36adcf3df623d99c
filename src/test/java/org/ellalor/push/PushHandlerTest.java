package org.ellalor.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.taldario.locker.R;
import com.wasp.sdk.push.PushClient;
import com.wasp.sdk.push.handler.PushMessageRecorder;
import com.wasp.sdk.push.model.PushMessage;

import org.ellalor.push.message.PushHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushHandlerTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // As PushManager.initPush registers the notice channel.
        PushClient.getInstance().init(app, null);
        PushClient.getInstance().registerHandler("143", new PushHandler(R.drawable.app_icon));
    }

    @Test
    public void silentBadAndOtherTypeMessagesShowNothing() throws Exception {
        int handled = PushMessageRecorder.getHandled().size();
        PushClient.getInstance().deliver("143", new PushMessage(0, 0, "{\"card_style\":3,\"id\":4}"));
        PushClient.getInstance().deliver("143", new PushMessage(0, 0, "{\"card_style\":2}"));
        PushClient.getInstance().deliver("143", new PushMessage(0, 0, "not json"));
        PushClient.getInstance().deliver("143", new PushMessage(0, 7, "{\"card_style\":1}"));
        assertEquals(0, shadowOf(manager).size());
        // The other type is not marked handled; the rest are.
        assertEquals(handled + 3, PushMessageRecorder.getHandled().size());
    }
}
