package com.taldario.applock;

import static com.taldario.app.AppJourney.await;
import static com.taldario.app.AppJourney.draw;
import static com.taldario.app.AppJourney.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldario.app.AppJourney;
import com.taldario.applock.activity.AppLockActivity;
import com.taldario.applock.activity.AppLockMainActivity;
import com.taldario.applock.activity.RecommendAppActivity;
import com.taldario.applock.prefs.AppLockPrefs;
import com.taldario.applock.prefs.LockedAppsPrefs;
import com.taldario.battery.ChargingCoreService;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.battery.PrivacyVaultActivity;
import com.taldario.lock.activity.PassGuideActivity;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.locker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;


/** App lock from the settings hub, on the real app (one journey a class: the app's SDKs keep one state a process). */
@RunWith(RobolectricTestRunner.class)
public class AppLockJourneyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopTheLockLoop() {
        // The top-app loop runs until app lock is off.
        AppLockPrefs.putBoolean(app, AppLockPrefs.KEY_APP_LOCK_ENABLE_FUNC, false);
    }




    private static View row(RecyclerView list, String label) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.m_packname);
            if (name != null && label.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private Intent startedService(String action) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no " + action);
    }

    /** The app is in use from {@code from} to {@code to}, on the wall clock that the app reads. */
    private void inUse(String pkg, long from, long to) {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(pkg).setFirstTimeStamp(from).setLastTimeStamp(to).setLastTimeUsed(to).build());
    }

    @Test
    public void firstUseSetsThePatternLocksAnAppAndTheLockOverItTakesOnlyThePattern() throws Exception {
        install("com.example.chat", "Chat");
        install("com.example.bank", "Bank");
        LockerSettingActivity settings = AppJourney.openSettings();
        settings.findViewById(R.id.preference_applock).performClick();
        PrivacyVaultActivity vault = AppJourney.follow(settings);
        vault.findViewById(R.id.preference_app_lock).performClick();
        AppJourney.click(ShadowDialog.getLatestDialog(), "Agree");

        // First use: the suggested apps are picked, then the pattern is drawn twice.
        RecommendAppActivity recommend = AppJourney.follow(vault);
        final RecyclerView suggested = recommend.findViewById(R.id.m_recycle_view);
        await(() -> suggested.getAdapter().getItemCount() == 2);
        assertEquals("2 apps will be locked",
                ((TextView) recommend.findViewById(R.id.tv_recommend_risk_tip)).getText().toString());
        recommend.findViewById(R.id.tv_go_protect).performClick();
        PassGuideActivity guide = AppJourney.follow(recommend);
        draw(guide.findViewById(R.id.m_pattern_view), 0, 1, 2, 5);
        draw(guide.findViewById(R.id.m_pattern_view), 0, 1, 2, 5);
        ((EditText) guide.findViewById(R.id.et_answer)).setText("pizza");
        guide.findViewById(R.id.tv_save).performClick();
        assertEquals(2, PasswordHelper.getAppLockType(app));

        // The app list: Chat is let go, Bank stays locked.
        AppLockMainActivity list = AppJourney.follow(guide);
        final RecyclerView apps = list.findViewById(R.id.m_recycle_view);
        await(() -> apps.getAdapter().getItemCount() >= 3);
        row(apps, "Chat").performClick();
        assertFalse(LockedAppsPrefs.isLocked(app, "com.example.chat"));
        assertTrue(LockedAppsPrefs.isLocked(app, "com.example.bank"));

        // Chat is on top now and Bank is opened 3 s later, given before the loop starts: the stats
        // must not change while it queries them. Bank shows in its query once the clock gets there.
        long now = System.currentTimeMillis();
        inUse("com.example.chat", now - 3000, now);
        inUse("com.example.bank", now + 3000, now + 3000);
        Intent check = startedService("ACTION_SERVICE_START_APPLOCK_CHECK");
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // The service the setup started watches the app on top.
        Robolectric.buildService(ChargingCoreService.class, check).create().startCommand(0, 1);
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        final Intent[] lock = new Intent[1];
        await(() -> (lock[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AppLockActivity.class.getName(), lock[0].getComponent().getClassName());
        assertEquals("com.example.bank", lock[0].getStringExtra("extra_data"));

        AppLockActivity screen = Robolectric.buildActivity(AppLockActivity.class, lock[0]).setup().get();
        View grid = screen.findViewById(R.id.m_pattern_view);
        draw(grid, 0, 1, 2, 4);
        assertFalse(screen.isFinishing());
        draw(grid, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
        // Just unlocked: the loop lets the same app through.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
