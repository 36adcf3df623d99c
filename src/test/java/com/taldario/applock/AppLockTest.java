package com.taldario.applock;

import static com.taldario.app.AppJourney.await;
import static com.taldario.app.AppJourney.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.applock.activity.AppLockMainActivity;
import com.taldario.applock.activity.AppLockSettingActivity;
import com.taldario.applock.apps.AppListCache;
import com.taldario.applock.apps.AppLockState;
import com.taldario.applock.prefs.AppLockPrefs;
import com.taldario.applock.prefs.LockedAppsPrefs;
import com.taldario.applock.prefs.RelockManager;
import com.taldario.battery.ChargingCoreService;
import com.taldario.common.model.AppInfo;
import com.taldario.common.widget.SLPreference;
import com.taldario.lock.unlock.PasswordHelper;
import com.taldario.locker.R;
import com.zalrelin.core.FantasyCore;

import org.ellalor.credit.CreditTestSupport;
import org.ellalor.credit.core.CreditService;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.server.CreditServer;
import org.interlaken.common.utils.PrefUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;


@RunWith(RobolectricTestRunner.class)

public class AppLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PrefUtils.putBoolean(app, "p_k_fan_ag", true);
        FantasyCore.getInstance().init(app, new FantasyCore.CoreBuilder() {
            @Override public String getAppId() { return "test"; }
            @Override public void onEvent(int eventCode, Bundle bundle) { }
            @Override public void onPrivacyChanged(boolean isAllowed) { }
            @Override public boolean isOldUserFlag() { return false; }
            @Override public boolean isPrivacyAccepted() { return true; }
            @Override public FantasyCore.CoreInfo getCoreInfo() { return new FantasyCore.CoreInfo(0, "", -1); }
        });
        AppListCache.clearApps();
        AppListCache.clearRecommended();
        LockedAppsPrefs.isEmpty(app);
        LockedAppsPrefs.clearAll(app);
        AppLockState.unlocking = false;
        AppLockState.dismissed = false;
        install("com.example.chat", "Chat");
        install("com.example.bank", "Bank");
    }



    @Test
    public void appListTogglesAndStoresTheLock() throws Exception {
        // Signed in, with the tasks the credit service loads.
        CreditServer credit = CreditTestSupport.setUp(app);
        CreditTestSupport.signIn(app, "1701");
        Robolectric.buildService(CreditService.class, new Intent(app, CreditService.class).setAction("org.ellalor.credit.GET_DATA")).create().startCommand(0, 1);
        await(() -> CreditTaskModel.loadTaskById(app, 7) != null);
        PasswordHelper.setAppPin(app, "1234");
        PasswordHelper.setAppLockType(app, 1);
        ActivityController<AppLockMainActivity> controller = Robolectric.buildActivity(AppLockMainActivity.class).setup();
        AppLockMainActivity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.m_recycle_view);
        // "other" header and two apps, after a possible usage-access card
        await(() -> list.getAdapter().getItemCount() >= 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View bankRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.m_packname);
            if (name != null && "Bank".contentEquals(name.getText())) {
                bankRow = list.getChildAt(i);
            }
        }
        bankRow.performClick();
        assertTrue(LockedAppsPrefs.isLocked(app, "com.example.bank"));
        // the lock-an-app task's points
        await(() -> credit.balance("1701") == 10);
        assertEquals(10, credit.balance("1701"));
        assertFalse(LockedAppsPrefs.isLocked(app, "com.example.chat"));

        ((EditText) activity.findViewById(R.id.m_edit_search)).setText("ban");
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());

        controller.pause().stop().destroy();
        // Stored on leaving the screen: another process reads it back.
        assertTrue(app.getSharedPreferences("locked_apps_share_pref", Context.MODE_PRIVATE)
                .getStringSet("locked_apps", null).contains("com.example.bank"));
    }

    @Test
    public void settingsSwitchLockOnAndChooseRelock() {
        AppLockSettingActivity activity = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        ((SLPreference) activity.findViewById(R.id.ap_lock_status)).setChecked(true);
        assertTrue(AppLockPrefs.getBoolean(app, AppLockPrefs.KEY_APP_LOCK_ENABLE_FUNC, false));
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(ChargingCoreService.class.getName(), check.getComponent().getClassName());

        activity.findViewById(R.id.ap_lock_screen_relock).performClick();
        ShadowLooper.idleMainLooper();
        ListView options = shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        options.performItemClick(null, 1, 1);
        assertEquals(1, AppLockPrefs.getInt(app, LockedAppsPrefs.KEY_RELOCK_OPTIONS, 0));
    }

    /** On a first run, nothing stored yet, a tap on the lock row turns the lock on. */
    @Test
    public void firstTapOnLockRowTurnsLockOn() {
        AppLockSettingActivity activity = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        activity.findViewById(R.id.ap_lock_status).performClick();
        assertTrue(AppLockPrefs.getBoolean(app, AppLockPrefs.KEY_APP_LOCK_ENABLE_FUNC, false));
    }

    @Test
    public void relockAfterScreenOffOnlyWhenChosen() {
        AppLockPrefs.putInt(app, LockedAppsPrefs.KEY_RELOCK_OPTIONS, 0);
        RelockManager.addTempLocked(app, "com.example.bank");
        assertTrue(RelockManager.needsRelock(app, "com.example.bank"));

        AppLockPrefs.putInt(app, LockedAppsPrefs.KEY_RELOCK_OPTIONS, 1);
        RelockManager.addTempLocked(app, "com.example.bank");
        assertFalse(RelockManager.needsRelock(app, "com.example.bank"));
        AppLockPrefs.resetSession(app);
        assertTrue(RelockManager.needsRelock(app, "com.example.bank"));
    }

    @Test
    public void appListShowsRecommendedAndOtherSectionsUntilSomethingIsLocked() {
        assertNull(LockedAppsPrefs.lockedAppsString(app));
        List<AppInfo> apps = AppListCache.getLockableApps(app);
        int other = -1;
        for (int i = 0; i < apps.size(); i++) {
            if ("other".equals(apps.get(i).getPackageName())) {
                other = i;
            }
        }
        assertEquals(apps.size() - 3, other);
        LockedAppsPrefs.lock(app, "com.example.chat");
        AppListCache.clearApps();
        apps = AppListCache.getLockableApps(app);
        boolean lockedHeader = false;
        for (AppInfo info : apps) {
            lockedHeader |= "app_lock".equals(info.getPackageName());
        }
        assertTrue(lockedHeader);
    }
}
