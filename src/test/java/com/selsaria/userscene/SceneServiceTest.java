package com.selsaria.userscene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selsaria.userscene.core.SceneFeature;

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
public class SceneServiceTest {
    static final List<String> logged = new ArrayList<>();

    public static class RecordingLogger implements SceneLog.Logger {
        @Override
        public void log(String feature, String scene, long time) {
            logged.add(feature + ":" + scene);
        }
    }

    /** Scenes of the enabled features are recorded and handed to the logger on commit. */
    @Test
    public void recordsScenesOfEnabledFeatures() {
        Application app = RuntimeEnvironment.getApplication();
        SceneService service = Robolectric.buildService(SceneService.class).create().get();
        SceneService.startLogging(app, RecordingLogger.class);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        SceneService.setFeatureEnabled(app, SceneFeature.SCREEN, false);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, logged.size());

        service.onStartCommand(new Intent(app, SceneService.class).putExtra("EXTRA_ACTION", 4)
                .putExtra("EXTRA_FORCE_COMMIT", true), 0, 3);
        assertEquals("[screen:screen_off, power:power_connected]", logged.toString());
        SceneFeature.setEnabled(SceneFeature.SCREEN.ordinal(), true);
    }
}
