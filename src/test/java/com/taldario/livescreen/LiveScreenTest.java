package com.taldario.livescreen;

import static com.taldario.app.AppJourney.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.taldario.livescreen.ui.LiveScreenListFragment;
import com.taldario.livescreen.tracking.TrackingManager;
import com.taldario.panorama.GLPanoramaView;
import com.taldario.panorama.ui.PanoramaPreviewActivity;
import com.taldario.livescreen.ui.LiveScreenPreviewActivity;
import com.taldario.livescreen.ui.LiveScreenUploadActivity;
import com.taldario.wallpaper.server.WallpaperServer;
import com.zalrelin.core.FantasyCore;

import org.interlaken.common.utils.PrefUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/** Live screens: the error paths and the other screens the list reaches (the way in is LiveScreenJourneyTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveScreenTest {

    @Before
    public void setUp() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putBoolean(app, "p_k_fan_ag", true);
        FantasyCore.getInstance().init(app, new FantasyCore.CoreBuilder() {
            @Override public String getAppId() { return "test"; }
            @Override public void onEvent(int eventCode, Bundle bundle) { }
            @Override public void onPrivacyChanged(boolean isAllowed) { }
            @Override public boolean isOldUserFlag() { return false; }
            @Override public boolean isPrivacyAccepted() { return true; }
            @Override public FantasyCore.CoreInfo getCoreInfo() { return new FantasyCore.CoreInfo(0, "", -1); }
        });
        // as LockerApplication.initLiveScreen does
        TrackingManager.Builder.getInstance().setReporterClass(LiveScreenNetConfig.class)
                .setAnalytics(new LiveScreenLogger()).build();
        TrackingManager.getInstance().setLoginGate(new LiveScreenRemoteSync());
        WallpaperServer.start();
    }

    @After
    public void tearDown() {
        WallpaperServer.stop();
    }

    @Test
    public void noOverlayPermissionAppliesNothing() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        LiveScreenInfo info = LiveScreenDataReader.loadList(RuntimeEnvironment.getApplication()).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveScreenPreviewActivity.class).putExtra("extra_data", info);
        final LiveScreenPreviewActivity activity = Robolectric.buildActivity(LiveScreenPreviewActivity.class, intent).setup().get();
        activity.findViewById(LiveScreenResources.Id.btn_set_wallpaper).performClick();
        await(() -> false);
        assertTrue(!activity.isFinishing());
        assertNull(LiveScreenPrefs.getString(activity, "key_live_screen", null));
    }

    @Test
    public void panoramaShowsTheImageFromTheHost() throws Exception {
        LiveScreenInfo info = LiveScreenDataReader.loadList(RuntimeEnvironment.getApplication()).get(2);
        assertEquals(1, info.type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanoramaPreviewActivity.class).putExtra("extra_data", info);
        PanoramaPreviewActivity activity = Robolectric.buildActivity(PanoramaPreviewActivity.class, intent).setup().get();
        final GLPanoramaView view = (GLPanoramaView) activity.findViewById(LiveScreenResources.Id.gl_panorama_view);
        await(() -> view.isRendering());
        assertTrue(view.isRendering());
    }

    @Test
    public void uploadPicksAVideoThenAsksToSignIn() throws Exception {
        LiveScreenUploadActivity activity = Robolectric.buildActivity(LiveScreenUploadActivity.class).setup().get();
        activity.findViewById(LiveScreenResources.Id.iv_upload_img).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/1")));

        activity.findViewById(LiveScreenResources.Id.upload).performClick();
        // nobody is signed in: the sign-in screen opens instead of the upload
        Intent next = shadow.getNextStartedActivity();
        assertTrue(next != null && !activity.isFinishing());
    }
}
