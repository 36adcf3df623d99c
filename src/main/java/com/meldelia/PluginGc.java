/*
 * Records, per plugin, which versions each process has marked in use, in a SharedPreferences file
 * named after the plugin plus "_GC". Each key joins plugin name, version code and process name,
 * and its value is a boolean active flag. markCurrentVersion sets the running version true and
 * this process's other versions false, hasActiveVersion asks whether any process still holds a
 * version true, and removeVersion drops a version for every process. isGcExpired and updateGcStamp
 * share one timestamp in the "hummingbird" preferences.
 */
package com.meldelia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.hb.model.PluginFile;
import com.hb.util.PluginFileName;
import com.hb.util.PrefUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.interlaken.common.util.ProcessUtil;

public class PluginGc {

    /**
     * Cached by makeKey in dotted form; markCurrentVersion compares parsed keys against it, so
     * makeKey must run first.
     */
    private static String processName;

    /**
     * The process name is looked up once and cached in the static field. Colons and underscores
     * both become dots, so "com.app:my_svc" becomes "com.app.my.svc". The
     * cached field keeps this rewritten form. With the name example "news" and version 12, the key
     * is "news_12_com.app.my.svc".
     */
    private static String makeKey(String packageName, int versionCode) {
        if (TextUtils.isEmpty(processName)) {
            processName = ProcessUtil.getCurrentProcessName();
        }
        if (processName != null) {
            processName = processName.replace(":", ".")
                    .replace("_", ".");
        }
        return packageName + "_" + versionCode + "_" + processName;
    }

    private static String gcPrefsName(String pluginName) {
        return pluginName + "_GC";
    }

    public static void markCurrentVersion(String pluginName, int versionCode) {
        SharedPreferences prefs = HummingBird.getContext().getSharedPreferences(gcPrefsName(pluginName), Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        boolean changed = false;
        // Building this key also fills processName, which the loop below relies on.
        String activeKey = makeKey(pluginName, versionCode);
        for (String prevKey : prefs.getAll().keySet()) {
            String keyProcess;
            int keyVersion;
            try {
                keyProcess = parseProcessName(prevKey);
                keyVersion = parseVersionCode(prevKey);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                continue;
            }

            if (!keyProcess.equals(processName)) {//other process ,such as other plugin or host
                continue;
            }
            if (keyVersion == versionCode) {//the current version is handled below
                continue;
            }
            // Only true entries are rewritten; a stored false needs no write.
            if (prefs.getBoolean(prevKey, true)) {
                editor.putBoolean(prevKey, false);
                changed = true;
            }
        }

        if (!prefs.getBoolean(activeKey, false)) {
            editor.putBoolean(activeKey, true);
            changed = true;
        }

        // commit writes synchronously, so it is skipped when no flag changed.
        if (changed) {
            editor.commit();
        }
    }

    /**
     * Needs exactly three underscore-separated parts: "news_12_com.app.my.svc" gives
     * "com.app.my.svc".
     */
    private static String parseProcessName(String key) {
        if (!TextUtils.isEmpty(key)) {
            String[] splits = key.split("_");
            if (splits == null || splits.length != 3) {
                throw new IllegalArgumentException("this is a bad format,can not get processName from key:" + key);
            }
            return splits[2];
        }

        return "";
    }

    /**
     * Same three-part rule; "news_12_com.app.my.svc" gives 12, and an empty key gives -1.
     */
    private static int parseVersionCode(String key) throws IllegalArgumentException {
        if (!TextUtils.isEmpty(key)) {
            String[] splits = key.split("_");
            if (splits == null || splits.length != 3) {
                throw new IllegalArgumentException("this is a bad format,can not get versionCode from key:" + key);
            }
            return Integer.parseInt(splits[1]);
        }

        return -1;
    }

    /**
     * Takes the plugin name and version from the file name. Returns true if any process has that
     * version marked active. Keys are matched by the prefix "<plugin>_<version>_".
     */
    public static boolean hasActiveVersion(String fileName) {
        PluginFileName fn = new PluginFileName(fileName);
        int versionCode = fn.getVersionCode();
        String pluginName = fn.getPluginName();

        SharedPreferences prefs = HummingBird.getContext().getSharedPreferences(gcPrefsName(pluginName), Context.MODE_PRIVATE);

        for (String key : prefs.getAll().keySet()) {
            // The trailing underscore keeps version 1 from matching version 12: "news_1_" is not a
            // prefix of "news_12_com.app.my.svc".
            if (key.startsWith(pluginName + "_" + versionCode + "_")
                    && prefs.getBoolean(key, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first plugin name seen twice; an empty list gives false.
     */
    public static boolean hasDuplicateEntries(List<PluginFile> plugins) {
        ArrayMap<String, PluginFile> record = new ArrayMap<String, PluginFile>();

        for (PluginFile plugin : plugins) {
            if (record.get(plugin.pluginName) != null) {
                return true;
            }

            record.put(plugin.pluginName, plugin);
        }

        return false;
    }

    public static boolean isGcExpired() {
        long stamp = PrefUtils.getLong("hummingbird", "pref_gc_stamp", 0L);
        long now = System.currentTimeMillis();
        // A stamp later than now counts as expired, and a missing stamp reads as 0, so its age is
        // the whole epoch time; 7 expired days allow 604,800,000 ms.
        return now < stamp || (now - stamp) > TimeUnit.DAYS.toMillis(HummingBird.get().getExpiredDays());
    }

    public static void updateGcStamp() {
        PrefUtils.putLong("hummingbird", "pref_gc_stamp", System.currentTimeMillis());
    }

    /**
     * Removes the version for all processes, and commits even when no key matched.
     */
    public static void removeVersion(String pluginName, int versionCode) {
        SharedPreferences prefs = HummingBird.getContext().getSharedPreferences(gcPrefsName(pluginName), Context.MODE_PRIVATE);
        Editor editor = prefs.edit();

        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(pluginName + "_" + versionCode + "_")) {
                editor.remove(key);
            }
        }

        editor.commit();
    }
}
