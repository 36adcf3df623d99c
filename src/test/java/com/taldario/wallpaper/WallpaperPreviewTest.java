package com.taldario.wallpaper;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.PopupWindow;

import com.taldario.locker.R;
import com.taldario.wallpaper.activity.WallpaperPreviewActivity;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;
import com.taldario.wallpaper.server.WallpaperServer;
import com.zalrelin.core.FantasyCore;

import org.interlaken.common.utils.PrefUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import java.io.File;

/** A wallpaper picked from the list is previewed and set for the locker from the set popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperPreviewTest {

    @Before
    public void setUp() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        PrefUtils.putBoolean(app, "p_k_fan_ag", true);
        FantasyCore.getInstance().init(app, new FantasyCore.CoreBuilder() {
            @Override public String getAppId() { return "test"; }
            @Override public void onEvent(int eventCode, Bundle bundle) { }
            @Override public void onPrivacyChanged(boolean isAllowed) { }
            @Override public boolean isOldUserFlag() { return false; }
            @Override public boolean isPrivacyAccepted() { return true; }
            @Override public FantasyCore.CoreInfo getCoreInfo() { return new FantasyCore.CoreInfo(0, "", -1); }
        });
        // The credit SDK as LockerApplication.initCredit sets it up: a set wallpaper earns points.
        org.ellalor.credit.CreditSdk.init(app);
        WallpaperServer.start();
    }

    @After
    public void tearDown() {
        WallpaperServer.stop();
    }

    private WallpaperPreviewActivity open() {
        WallpaperInfo info = new WallpaperInfo();
        info.id = 3;
        info.thumbsUrl = WallpaperServer.BASE + "/img/3_t.png";
        info.HDUrl = WallpaperServer.BASE + "/img/3.png";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WallpaperPreviewActivity.class);
        intent.putExtra("extra_data", info);
        ActivityController<WallpaperPreviewActivity> controller = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void setsTheOnlineWallpaperForTheLocker() throws Exception {
        final WallpaperPreviewActivity activity = open();
        File target = activity.getFileStreamPath("L-Wallpaper");
        target.delete();

        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_locker_setting).performClick();

        WallpaperListTest.await(() -> activity.isFinishing());
        assertTrue(target.length() > 0);
        // the HD file is also saved to the gallery
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/wallpaper/3.png").isFile());
    }
}
