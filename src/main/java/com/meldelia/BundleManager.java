package com.meldelia;

import android.content.Context;

import com.hb.model.LoadedPlugin;
import com.hb.util.PluginFileName;
import com.hb.util.PluginLoadException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import dalvik.system.DexClassLoader;

/**
 * Parses plug-in files into bundles and loads their code: prepareBundles registers each new
 * plug-in's components, loadBundle gives it a class loader and makes it loaded.
 */
class BundleManager {
    private final List<LoadedPlugin> bundles = new CopyOnWriteArrayList<>();
    private final Map<String, LoadedPlugin> prepared = new ConcurrentHashMap<>();
    private Context context;

    void init(Context context) throws PluginLoadException {
        if (context == null) {
            throw new PluginLoadException("no context", -20);
        }
        this.context = context;
    }

    List<LoadedPlugin> getBundles() {
        return bundles;
    }

    /** Plug-ins that are already loaded or can't be parsed are left out; a failure is reported. */
    List<LoadedPlugin> prepareBundles(List<String> paths) {
        List<LoadedPlugin> result = new ArrayList<>();
        for (String path : paths) {
            try {
                PluginParser parser = PluginParser.parse(new File(path));
                if (parser == null) {
                    HummingBird.get().getReporter().reportError(-21, "bad plugin " + path);
                    continue;
                }
                try {
                    String packageName = parser.getPackageName();
                    if (PluginLoader.findBundleByPackage(packageName) != null || prepared.containsKey(packageName)) {
                        continue;
                    }
                    PluginLoader.registerComponents(parser);
                    LoadedPlugin plugin = new LoadedPlugin(packageName, path, new PluginFileName(new File(path).getName()).getVersionCode());
                    prepared.put(packageName, plugin);
                    result.add(plugin);
                } finally {
                    parser.close();
                }
            } catch (Throwable t) {
                HummingBird.get().getReporter().reportError(-21, t.getMessage());
            }
        }
        return result;
    }

    void loadBundle(String packageName) throws PluginLoadException {
        LoadedPlugin plugin = prepared.remove(packageName);
        if (plugin == null) {
            throw new PluginLoadException("not prepared: " + packageName, -22);
        }
        File optDir = context.getDir("hb_dex", Context.MODE_PRIVATE);
        plugin.classLoader = new DexClassLoader(plugin.path, optDir.getAbsolutePath(), null, context.getClassLoader());
        bundles.add(plugin);
        PluginGc.markCurrentVersion(new PluginFileName(new File(plugin.path).getName()).getPluginName(), plugin.versionCode);
    }
}
