package com.meldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.hb.model.LoadedPlugin;
import com.hb.proxy.IStatisticsLogger;
import com.hb.proxy.PluginListener;

import org.interlaken.common.util.ProcessUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HummingBirdTest {
    private final List<String> errors = new ArrayList<>();
    private final List<Integer> events = new ArrayList<>();

    private HummingBirdConfig config(Application app) {
        return new HummingBirdConfig(app) {
            @Override
            public String getProcessName() {
                return ProcessUtil.getCurrentProcessName();
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public String getHomeActivity() {
                return "com.taldario.battery.HomeActivity";
            }

            @Override
            public PluginListener getPluginListener() {
                return new PluginListener() {
                    @Override
                    public void onPluginLoaded(LoadedPlugin loadedPlugin) {
                    }

                    @Override
                    public void onPluginError(String error) {
                        errors.add(error);
                    }
                };
            }

            @Override
            public IStatisticsLogger getStatisticsLogger() {
                return new IStatisticsLogger() {
                    @Override
                    public void logEvent(int event, Bundle params) {
                        events.add(event);
                    }
                };
            }
        };
    }

    /** With no plug-in in its folder, HummingBird loads none and says so to the listener. */
    @Test
    public void noPluginsLoadsNoneAndSaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        HummingBird.get().attachBaseContext();
        HummingBird.get().init(app, config(app));
        assertTrue(PluginLoader.getAllBundles().isEmpty());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).contains("no plugin loaded"));
        assertEquals(Integer.valueOf(HummingBird.EVENT_ERROR), events.get(0));
    }

    /** A file that is no plug-in archive is not loaded, and the clean-up removes it. */
    @Test
    public void brokenPluginFileIsSkippedAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "hb");
        dir.mkdirs();
        File bad = new File(dir, "demo_3.hb");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a zip".getBytes());
        }
        HummingBird.get().init(app, config(app));
        assertTrue(PluginLoader.getAllBundles().isEmpty());
        assertFalse(bad.exists());
    }
}
