package org.zenverel.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeKeyWatcherTest {

    /** Home and recents keys reach the listener; other close reasons do not. */
    @Test
    public void homeKeyWatcherReportsHomeAndRecents() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> keys = new ArrayList<>();
        HomeKeyWatcher watcher = new HomeKeyWatcher(app);
        watcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                keys.add("home");
            }

            @Override
            public void onRecentAppsPressed() {
                keys.add("recents");
            }
        });
        watcher.register();
        for (String reason : new String[]{"homekey", "recentapps", "globalactions"}) {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        shadowOf(Looper.getMainLooper()).idle();
        watcher.unregister();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[home, recents]", keys.toString());
    }
}
