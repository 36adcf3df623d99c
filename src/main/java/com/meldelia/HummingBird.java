package com.meldelia;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hb.model.LoadedPlugin;
import com.hb.proxy.IStatisticsLogger;
import com.hb.proxy.PluginListener;
import com.hb.util.PluginFileName;
import com.hb.util.PluginFiles;
import com.hb.util.PluginLoadException;

import org.interlaken.common.util.ProcessUtil;

import java.io.File;

/**
 * The plug-in host. In the host's plug-in process, init loads the plug-in files found in the
 * plug-in folder (PluginLoader), tells the host's PluginListener what was loaded or that nothing
 * was, and clears plug-in files no process uses any more (PluginGc).
 */
public class HummingBird {
    public static final int EVENT_LOADED = 1;
    public static final int EVENT_ERROR = 2;

    private static final HummingBird INSTANCE = new HummingBird();
    private static Context context;
    private HummingBirdConfig config;
    private ClassLoader appClassLoader;
    private final Reporter reporter = new Reporter();

    public static HummingBird get() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    /** Called from Application.attachBaseContext: keeps the host's class loader. */
    public void attachBaseContext() {
        appClassLoader = HummingBird.class.getClassLoader();
    }

    public void init(Context app, HummingBirdConfig birdConfig) {
        context = app;
        config = birdConfig;
        if (appClassLoader == null) {
            attachBaseContext();
        }
        if (!config.isEnabled() || !TextUtils.equals(ProcessUtil.getCurrentProcessName(), config.getProcessName())) {
            return;
        }
        try {
            PluginLoader.initBundleManager(app);
        } catch (PluginLoadException e) {
            reporter.reportError(e.errorCode, e.getMessage());
            return;
        }
        PluginLoader.loadBundles(null);
        if (PluginLoader.getAllBundles().isEmpty()) {
            reporter.reportError(-1, "no plugin loaded");
        }
        if (PluginGc.isGcExpired()) {
            collectGarbage();
        }
    }

    /** Removes the plug-in files whose version no process marked as in use. */
    private void collectGarbage() {
        File[] files = new File(PluginFiles.getPluginDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(PluginFiles.PLUGIN_SUFFIX) && !PluginGc.hasActiveVersion(file.getName())) {
                    PluginFileName fn = new PluginFileName(file.getName());
                    file.delete();
                    PluginGc.removeVersion(fn.getPluginName(), fn.getVersionCode());
                }
            }
        }
        PluginGc.updateGcStamp();
    }

    public Reporter getReporter() {
        return reporter;
    }

    public ClassLoader getAppClassLoader() {
        return appClassLoader;
    }

    public int getExpiredDays() {
        return config == null ? 7 : config.getExpiredDays();
    }

    public LoadedPlugin getPlugin(String packageName) {
        return PluginLoader.findBundleByPackage(packageName);
    }

    /**
     * Hands load results to the host's listener and statistics logger.
     */
    public class Reporter {
        public void reportLoaded(LoadedPlugin plugin) {
            PluginListener listener = config == null ? null : config.getPluginListener();
            if (listener != null) {
                listener.onPluginLoaded(plugin);
            }
            Bundle params = new Bundle();
            params.putString("package", plugin.packageName);
            params.putInt("version", plugin.versionCode);
            log(EVENT_LOADED, params);
        }

        public void reportError(int code, String message) {
            PluginListener listener = config == null ? null : config.getPluginListener();
            if (listener != null) {
                listener.onPluginError(code + ": " + message);
            }
            Bundle params = new Bundle();
            params.putInt("code", code);
            params.putString("message", message);
            log(EVENT_ERROR, params);
        }

        private void log(int event, Bundle params) {
            IStatisticsLogger logger = config == null ? null : config.getStatisticsLogger();
            if (logger != null) {
                logger.logEvent(event, params);
            }
        }
    }
}
