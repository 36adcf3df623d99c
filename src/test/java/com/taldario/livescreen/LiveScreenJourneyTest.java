package com.taldario.livescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldario.app.AppJourney;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.livescreen.ui.LiveScreenPreviewActivity;
import com.taldario.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Tab 2 of the settings hub: a live screen from l_s.dat is previewed, downloaded from the host and applied. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreenJourneyTest {

    @Test
    public void liveScreenFromTheHubIsDownloadedAndApplied() throws Exception {
        LockerSettingActivity settings = AppJourney.openSettings();
        // The first launch lands on the live-screen page.
        assertEquals(1, ((ViewPager) settings.findViewById(R.id.viewpager)).getCurrentItem());
        final RecyclerView list = (RecyclerView) settings.findViewById(LiveScreenResources.Id.live_screen);
        AppJourney.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // the upload header, then the four live screens of l_s.dat
        assertEquals(5, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        while (Shadows.shadowOf(settings).getNextStartedActivity() != null) { }
        list.getChildAt(2).performClick();

        final LiveScreenPreviewActivity preview = AppJourney.follow(settings);
        LiveScreenInfo info = preview.getIntent().getParcelableExtra("extra_data");
        assertNull(LiveScreenPrefs.getString(preview, "key_live_screen", null));
        preview.findViewById(LiveScreenResources.Id.btn_set_wallpaper).performClick();
        AppJourney.await(() -> preview.isFinishing());
        assertEquals(info.md5, LiveScreenPrefs.getString(preview, "key_live_screen", null));
        assertTrue(preview.getFileStreamPath("L-Wallpaper").length() > 0);
    }
}
