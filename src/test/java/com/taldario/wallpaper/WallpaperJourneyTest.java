package com.taldario.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.livescreen.LiveScreenPrefs;
import com.taldario.locker.R;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.wallpaper.activity.WallpaperPreviewActivity;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;
import com.taldario.wallpaper.ui.R2;
import com.taldario.wallpaper.ui.widget.PullRecyclerLayout;

import org.ellalor.account.AccountTestSupport;
import org.ellalor.account.core.session.AccountSession;
import org.ellalor.credit.core.CreditService;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.server.CreditServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** The settings hub's wallpapers: the list tab with its preview, and the wallpaper row. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJourneyTest {

    @Test
    public void wallpaperFromTheListIsSetForTheLocker() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        // The credit service that the app's start started: signed in, it loads the tasks.
        Robolectric.buildService(CreditService.class).create();
        String uid = AccountSession.getAccount(AccountTestSupport.signInFromSettings(settings, R.id.iv_point_coin)).uid;
        AppJourney.await(() -> CreditTaskModel.loadTaskById(settings, 12) != null);
        ((ViewPager) settings.findViewById(R.id.viewpager)).setCurrentItem(0);
        AppJourney.idle(1);
        final PullRecyclerLayout<List<WallpaperInfo>> layout = (PullRecyclerLayout) settings.findViewById(R2.Id.page_content);
        AppJourney.await(() -> layout.getAdapter().getDataCount() > 0);
        RecyclerView list = layout.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        while (shadowOf(settings).getNextStartedActivity() != null) {
        }
        // The second wallpaper of the host's first page.
        list.findViewById(R2.Id.iv_wallpaper_right).performClick();

        final WallpaperPreviewActivity preview = AppJourney.follow(settings);
        WallpaperInfo info = preview.getIntent().getParcelableExtra("extra_data");
        assertEquals(2, info.id);
        File target = preview.getFileStreamPath("L-Wallpaper");
        target.delete();
        preview.findViewById(R.id.btn_set_wallpaper).performClick();
        PopupWindow popup = shadowOf(preview.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_locker_setting).performClick();
        AppJourney.await(() -> preview.isFinishing());
        assertTrue(target.length() > 0);
        assertEquals(2, ChargingPrefs.getInt(preview, "sp_k_wp_sc", 0));
        // the HD file is also saved to the gallery
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/wallpaper/2.png").isFile());
        // the wallpaper task's points
        CreditServer credit = CreditServer.start();
        AppJourney.await(() -> credit.balance(uid) == 10);
        assertEquals(10, credit.balance(uid));
    }

    @Test
    public void wallpaperRowTakesTheSystemWallpaperOrOpensTheGallery() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        LiveScreenPrefs.putString(settings, "key_live_screen", "v_aurora");
        settings.findViewById(R.id.preference_wallpaper).performClick();
        AppJourney.idle(1);
        // The wallpaper feature asks for consent first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_concent).performClick();
        AppJourney.idle(1);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btn_system_wallpaper).performClick();
        assertFalse(choice.isShowing());
        assertEquals(1, ChargingPrefs.getInt(settings, "sp_k_wp_sc", 0));
        assertEquals(null, LiveScreenPrefs.getString(settings, "key_live_screen", null));

        settings.findViewById(R.id.preference_wallpaper).performClick();
        AppJourney.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_wallpaper).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(12, pick.requestCode);
    }
}
