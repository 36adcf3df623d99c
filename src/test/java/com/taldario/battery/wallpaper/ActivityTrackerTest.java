package com.taldario.battery.wallpaper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.taldario.prefs.ChargingPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTrackerTest {

    @Test
    public void lockerWallpaperSetFromAPreviewIsHandedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap own = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(app.getFileStreamPath("L-Wallpaper"))) {
            own.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ChargingPrefs.putInt(app, "sp_k_wp_sc", 2);
        final List<Drawable> got = new ArrayList<>();
        ActivityTracker tracker = ActivityTracker.getInstance(app);
        tracker.register(got::add, 2);
        tracker.onWallpaperChanged();
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(30, ((BitmapDrawable) got.get(0)).getBitmap().getWidth());
        tracker.unregister();
    }
}
