package com.taldario.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldario.common.widget.SLPreference;
import com.taldario.locker.R;
import com.taldario.notification.activity.NotificationAppsActivity;
import com.taldario.notification.activity.NotificationSettingActivity;
import com.taldario.notification.manager.NoMsgAppStore;
import com.taldario.prefs.ChargingPrefs;
import com.wx.widget.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationSettingTest {

    @Test
    public void remindSwitchGatesTheRowsAndTheAppsRowOpensTheAppList() {
        NotificationSettingActivity a = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        SLPreference remind = a.findViewById(R.id.preference_remind_message);
        View mask = a.findViewById(R.id.app_included_container_mask);
        assertTrue(remind.isChecked());
        assertEquals(View.INVISIBLE, mask.getVisibility());

        remind.performClick();
        assertFalse(ChargingPrefs.getBoolean(a, "sp_key_n_o_mr", true));
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertFalse(a.findViewById(R.id.preference_protect_privacy).isEnabled());

        a.findViewById(R.id.app_included_container_parent).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NotificationAppsActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void addLauncherApp(String pkg, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, ri);
    }

    @Test
    public void featuredChatAppsAreRemindedAndATapAddsAnother() throws Exception {
        addLauncherApp("com.whatsapp", "WhatsApp");
        addLauncherApp("com.example.game", "Game");
        NotificationAppsActivity a = Robolectric.buildActivity(NotificationAppsActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.m_recycle_view);
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(NoMsgAppStore.containsApp(a, "com.whatsapp"));
        assertFalse(NoMsgAppStore.containsApp(a, "com.example.game"));

        ListItem game = (ListItem) (((ListItem) list.getChildAt(0)).getTitle().equals("Game") ? list.getChildAt(0) : list.getChildAt(1));
        game.performClick();
        assertTrue(NoMsgAppStore.containsApp(a, "com.example.game"));
        assertEquals(a.getString(R.string.apps_reminded, 2),
                ((TextView) a.findViewById(R.id.superlock_title_bar).findViewById(R.id.title_bar_title)).getText().toString());
    }
}
