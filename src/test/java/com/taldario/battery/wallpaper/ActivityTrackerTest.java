package com.taldario.battery.wallpaper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTrackerTest {

    @Test
    public void registeredScreensGetTheWallpaperUntilTheyLeave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> log = new ArrayList<>();
        ActivityTracker tracker = ActivityTracker.getInstance(app);
        ActivityTracker.WallpaperChangeListener screen = new ActivityTracker.WallpaperChangeListener() {
            @Override
            public void onWallpaperChanged(Drawable drawable) {
                log.add("changed");
            }

            @Override
            public void onWallpaperCleared(Drawable originalWallpaper) {
                log.add("cleared");
            }
        };
        tracker.register(screen, 1);
        tracker.start();
        waitForDelivery(log, 1);
        assertEquals("[changed]", log.toString());

        tracker.unregister(1);
        tracker.onWallpaperChanged();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("[changed, cleared]", log.toString());
    }

    private static void waitForDelivery(List<String> log, int size) throws InterruptedException {
        for (int i = 0; i < 50 && log.size() < size; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
