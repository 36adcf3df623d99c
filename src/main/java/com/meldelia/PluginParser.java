/*
 * Reads a plugin archive's package metadata into one parser object, which
 * PluginLoader.registerComponents consumes. parse accepts only existing files with the plugin
 * suffix and yields null when neither PackageInfoResolver nor FallbackPackageInfoResolver produces
 * a PackageInfo. The application meta-data supplies flags, a dependency list and four
 * semicolon-separated name lists, and properties parsed from the file name supply the min and max
 * levels. Static lists separately cache the host app's declared activity and service names for
 * isServiceDeclared.
 */
package com.meldelia;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import com.hb.model.PluginDependency;
import com.hb.resolver.FallbackPackageInfoResolver;
import com.hb.resolver.PackageInfoResolver;
import com.hb.util.PluginFiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipFile;

public class PluginParser {

    /**
     * Static, shared by every parser; filled by loadManifestNames from the host package.
     */
    private static ArrayList<String> activityNames = new ArrayList<String>();
    private static ArrayList<String> serviceNames = new ArrayList<String>();
    private PackageInfo packageInfo;
    private String packageName;
    private ZipFile zipFile;
    private String filePath;
    private String nativeLibDir;
    private Context context;

    private ConcurrentHashMap<String, List<IntentFilter>> intentFilters;

    /**
     * 标示插件是否未部署业务资源
     */
    private boolean nonResource;
    /**
     * Raw strings from the file name properties; null when absent, turned into ints by the
     * getters.
     */
    private String minLevel, maxLevel;

    private boolean patch = false;
    private boolean singlePlugin = false;
    public final ArrayList<PluginDependency> dependencyPlugins = new ArrayList<PluginDependency>();


    /** How this plugin is related to plugins in other packages */
    public final Set<String> relatedList = new HashSet<String>();
    /** The contract paths this plugin defines */
    public final Set<String> contractPaths = new HashSet<String>();
    /** The public classes this plugin defines */
    public final Set<String> publicClasses = new HashSet<String>();
    /** The authorities this plugin accesses **/
    public final Set<String> authorityAccessors = new HashSet<String>();

    public boolean isSinglePlugin() {
        return this.singlePlugin;
    }

    /**
     * Records only the path and context; parse calls parseMetadata before handing the object out.
     */
    private PluginParser(File apk) {
        this.filePath = apk.getPath();
        this.context = HummingBird.getContext();
    }

    /**
     * A missing or non-numeric level makes parseInt throw NumberFormatException, so the result is
     * 0; "3" gives 3.
     */
    public int getMinLevel() {
        int min = 0;
        try{
            min = Integer.parseInt(minLevel);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return min;
    }

    public int getMaxLevel(){
        int max = 0;
        try{
            max = Integer.parseInt(maxLevel);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return max;
    }

    public boolean isPatch(){
        return patch;
    }

    /**
     * Returns null for a null or missing file, a name without the plugin suffix, or metadata that
     * no resolver could read; any Throwable from parseMetadata propagates.
     */
    public static PluginParser parse(File apk) throws Throwable {
        PluginParser ret = null;

        if (apk != null && apk.exists()) {
            if (!apk.getName().endsWith(PluginFiles.PLUGIN_SUFFIX)) {
                return ret;
            }
            ret = new PluginParser(apk);
            if (!ret.parseMetadata()) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * First reads the host archive at its code path, falling back to the installed package info.
     * Every exception is swallowed, so the lists may stay empty.
     */
    private static void loadManifestNames() {
        PackageInfo host = null;
        try {
            host = HummingBird.getContext().getPackageManager()
                    .getPackageArchiveInfo(HummingBird.getContext().getPackageCodePath(),
                            PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Exception e) {
        }
        try {
            if (host == null) {
                host = HummingBird.getContext().getPackageManager()
                        .getPackageInfo(HummingBird.getContext().getPackageName(),
                                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            }
            ActivityInfo[] activityInfos = host.activities;
            ServiceInfo[] serviceInfos = host.services;
            // Reached only with host info in hand; when both lookups fail, host.activities throws
            // into the catch first, so earlier names are kept.
            activityNames.clear();
            serviceNames.clear();
            if (activityInfos != null) {
                for (ActivityInfo info : activityInfos) {
                    if (info != null && !TextUtils.isEmpty(info.name)) {
                        activityNames.add(info.name);
                    }
                }
            }

            if (serviceInfos != null) {
                for (ServiceInfo info : serviceInfos) {
                    if (info != null && !TextUtils.isEmpty(info.name)) {
                        serviceNames.add(info.name);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Loads the host names on first use and again on every call while the list stays empty;
     * matches full class names exactly.
     */
    public static boolean isServiceDeclared(String name) {
        if (serviceNames == null || serviceNames.size() == 0) {
            loadManifestNames();
        }
        if (serviceNames == null || serviceNames.size() == 0) {
            return false;
        }
        if (serviceNames.contains(name)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries PackageInfoResolver, then the fallback; on success reads package name, meta-data,
     * native library dir and levels, in that order. Meta-data fields keep their defaults when the
     * application has no meta-data.
     */
    private boolean parseMetadata() throws Throwable {
        // Parse metadata of package
        this.packageInfo = new PackageInfoResolver().resolve(context, this);
        if(this.packageInfo == null) {
            this.packageInfo = new FallbackPackageInfoResolver().resolve(context, this);
        }
        if (packageInfo == null) {
            return false;
        }
        this.packageName = this.packageInfo.packageName;
        //parse meta-data of Application
        if (packageInfo.applicationInfo.metaData != null) {
            this.nonResource = packageInfo.applicationInfo.metaData.getBoolean("hummingbird_non_resource", false);
            final String dependencyList = packageInfo.applicationInfo.metaData.getString("hummingbird_dependency_list");
            if (!TextUtils.isEmpty(dependencyList)) {
                // Entries are "name:version" joined by ";": "base:3;ui:x;bad" gives base at 3 and
                // ui at 0, and "bad" is logged and skipped.
                final String pluginInfos[] = dependencyList.split(";");
                if (pluginInfos != null && pluginInfos.length != 0) {
                    for (String pluginInfo : pluginInfos) {
                        final String[] pluginInfoArray = pluginInfo.split(":");
                        // Exactly one colon is required; "a:b:c" splits into three parts and is
                        // skipped.
                        if (pluginInfoArray != null && pluginInfoArray.length == 2) {
                            try {
                                dependencyPlugins.add(new PluginDependency(pluginInfoArray[0], Integer.parseInt(pluginInfoArray[1])));
                            } catch (Exception e) {
                                dependencyPlugins.add(new PluginDependency(pluginInfoArray[0], 0));
                                Log.e("HummingbirdParser", "parse error when add dependencyPlugins pluginInfo:" + pluginInfo);
                            }
                        } else {
                            // bad format
                            Log.e("HummingbirdParser", "format error to parse dependency list pluginInfo:" + pluginInfo);
                        }
                    }
                }
            }
            this.patch = packageInfo.applicationInfo.metaData.getBoolean("hummingbird_patch" , false);
            this.singlePlugin = packageInfo.applicationInfo.metaData.getBoolean("hummingbird_single_plugin" , false);
            // Each value is split by readMetadataList; the sets drop repeats.
            relatedList.addAll(readMetadataList("hummingbird_related_list"));
            contractPaths.addAll(readMetadataList("hummingbird_contract_paths"));
            publicClasses.addAll(readMetadataList("hummingbird_public_classes"));
            authorityAccessors.addAll(readMetadataList("hummingbird_authority_accessor"));
        }

        // Read even when there is no meta-data.
        this.nativeLibDir = packageInfo.applicationInfo.nativeLibraryDir;
        readLevels();

        return true;
    }


    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    @Deprecated
    public ConcurrentHashMap<String, List<IntentFilter>> getIntentFilters() {
        return intentFilters;
    }

    /**
     * Returns the first declared activity's name, or null when there is no PackageInfo or activity
     * array.
     */
    public String getMainActivity() {
        if (packageInfo != null
                && packageInfo.activities != null) {
            return packageInfo.activities[0].name;
        } else {
            return null;
        }
    }

    public boolean isNonResource() {
        return nonResource;
    }

    /**
     * Does nothing when no zip file is open; close errors are ignored.
     */
    public void close() {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    /**
     * Only called after the caller has checked that meta-data exists. Splits on ";", trims, and
     * drops blank items: " a; ;b " gives ["a", "b"].
     */
    private List<String> readMetadataList(String key) {
        String value = packageInfo.applicationInfo.metaData.getString(key);
        List<String> result = new ArrayList<String>();

        if (!TextUtils.isEmpty(value)) {
            String[] metadata = value.split(";");
            if(metadata!=null && metadata.length>0) {
                for (String item : metadata) {
                    if(!TextUtils.isEmpty(item.trim())) {
                        result.add(item.trim());
                    }
                }
            }
        }
        return result;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Levels come from properties parsed out of the file name, not the archive; with no properties
     * both stay null and the getters return 0.
     */
    private void readLevels() {
        final File file = new File(filePath);
        Map<String , String> properties = PluginFiles.parseFileProperties(file.getName());
        if(properties!=null) {
            minLevel = properties.get("hummingbird_min_level");
            maxLevel = properties.get("hummingbird_max_level");
        }
    }
}
