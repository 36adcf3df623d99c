package org.zenverel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionGuideTest {

    /** The guide opens over the settings screen with the given text; its button closes it. */
    @Test
    public void guideShowsOverSettingsAndClosesOnButton() {
        Application app = RuntimeEnvironment.getApplication();
        new PermissionGuide.Builder(app).setContent("Turn on usage access").setButton("Got it")
                .setAppIcon(R.drawable.app_icon).setAppName(R.string.app_name).show();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), intent.getComponent().getClassName());

        PermissionGuideActivity activity = Robolectric.buildActivity(PermissionGuideActivity.class, intent).setup().get();
        assertEquals("Turn on usage access", ((TextView) activity.findViewById(R.id.content)).getText().toString());
        TextView button = (TextView) activity.findViewById(R.id.button);
        assertEquals("Got it", button.getText().toString());
        button.performClick();
        assertTrue(activity.isFinishing());
    }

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
