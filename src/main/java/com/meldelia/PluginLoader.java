/*
 * Loads plugin archives from the plugin directory and keeps static registries that tie component
 * names, classes, contract paths and authorities to plugin packages. loadBundles lists the
 * directory, keeps the newest verified archive per plugin name, narrows them to the requested name
 * prefixes, has the shared BundleManager prepare them, patches the app class loader once, then
 * loads each bundle and reports the outcome. registerComponents and registerProxyInfo fill
 * package-keyed sets of classes, contract paths and authorities and rebuild the reverse indexes
 * classToPlugin and pathToPlugin from them. ensureInitialized creates every map and has to run
 * before any of them is written.
 */
package com.meldelia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.hb.loader.PluginClassLoader;
import com.hb.context.PluginReceiverContext;
import com.hb.model.LoadedPlugin;
import com.hb.model.PluginActivity;
import com.hb.model.PluginFile;
import com.hb.model.PluginService;
import com.hb.proxy.ProxyInfo;
import com.hb.util.AuthorityHelper;
import com.hb.util.PluginFileName;
import com.hb.util.PluginFiles;
import com.hb.util.PluginLoadException;
import com.hb.util.PluginVerifier;
import com.hb.util.Reflector;
import com.hb.util.TimingRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PluginLoader {
    private static boolean initialized;
    /**
     * Component registries are keyed by component class name; activity, receiver and service
     * values pair the owning package with the manifest info.
     */
    private static Map<String, PluginActivity> activityMap;
    private static Map<String, PluginActivity> receiverMap;
    private static Map<String, PluginService> serviceMap;
    private static Map<String, ProviderInfo> providerMap;
    private static Map<String, List<IntentFilter>> intentFilterMap;
    private static Map<String, BroadcastReceiver> broadcastReceiverMap;
    private static BundleManager bundleManager = new BundleManager();
    /**
     * Maps a class name to the package whose relatedClasses set lists it; filled only by
     * buildReverseIndex.
     */
    public static volatile Map<String, String> classToPlugin;
    /**
     * Maps a contract path to the package that declares it, built the same way from contractPaths.
     */
    public static volatile Map<String, String> pathToPlugin;
    /**
     * Keyed by a package that some plugin names in its related list; the value holds every plugin
     * package that named it.
     */
    public static volatile Map<String, Set<String>> relatedPackages;
    public static Map<String, Set<String>> contractPaths;
    public static Map<String, Set<String>> relatedClasses;
    /**
     * Authorities each plugin package accesses; a non-empty set makes loadBundles register that
     * package with AuthorityHelper before loading it.
     */
    public static volatile Map<String, Set<String>> authorityAccessors;

    /**
     * Puts into the maps without creating them, so ensureInitialized must have run. A component
     * name already registered by another plugin is replaced by this plugin's entry.
     */
    public static void registerComponents(PluginParser pkgParser) {
        if (null != pkgParser.getPackageInfo().activities) {
            for (ActivityInfo info : pkgParser.getPackageInfo().activities) {
                activityMap.put(info.name, new PluginActivity(pkgParser.getPackageInfo().packageName, info));
            }
        }
        if (null != pkgParser.getPackageInfo().receivers) {
            for (ActivityInfo info : pkgParser.getPackageInfo().receivers) {
                receiverMap.put(info.name, new PluginActivity(pkgParser.getPackageInfo().packageName, info));
            }
        }
        if (null != pkgParser.getPackageInfo().services) {
            for (ServiceInfo info : pkgParser.getPackageInfo().services) {
                serviceMap.put(info.name, new PluginService(pkgParser.getPackageInfo().packageName, info));
            }
        }
        if (null != pkgParser.getPackageInfo().providers) {
            for (ProviderInfo info : pkgParser.getPackageInfo().providers) {
                providerMap.put(info.name, info);
            }
        }
        ConcurrentHashMap<String, List<IntentFilter>> intentFilters = pkgParser.getIntentFilters();
        if (intentFilters != null) {
            // Reached only if ensureInitialized has not run; otherwise its ArrayMap is kept and
            // filled.
            if (intentFilterMap == null) {
                intentFilterMap = new ConcurrentHashMap<String, List<IntentFilter>>();
            }
            intentFilterMap.putAll(intentFilters);
        }
        registerMetadata(pkgParser);
    }

    public static Map<String, PluginActivity> getActivities() {
        return activityMap;
    }

    public static Map<String, PluginService> getServices() {
        return serviceMap;
    }

    /**
     * Returns null rather than an empty list for a null or empty array. Files need the plugin
     * suffix and must pass PluginVerifier; of each plugin name only the highest version code
     * survives, the first one seen on a tie. With news at versions 3 and 5, only the version 5
     * path is returned.
     */
    public static List<String> filterPluginFiles(File[] apkList) {
        if (apkList == null || apkList.length == 0) {
            return null;
        }
        List<String> files = new ArrayList<>();
        List<PluginFile> candidates = new ArrayList<>();
        for (File f : apkList) {
            if (f.getName().endsWith(PluginFiles.PLUGIN_SUFFIX) && new PluginVerifier().verify(f.getAbsolutePath())) {
                PluginFileName fn = new PluginFileName(f.getName());
                candidates.add(new PluginFile(fn.getPluginName(), f.getAbsolutePath(), fn.getVersionCode()));
            }
        }
        ArrayMap<String, PluginFile> mapByPluginName = new ArrayMap<String, PluginFile>();
        for (PluginFile file : candidates) {
            if (mapByPluginName.get(file.pluginName) != null) {
                PluginFile keptFile = mapByPluginName.get(file.pluginName);
                if (file.versionCode > keptFile.versionCode) {
                    mapByPluginName.put(file.pluginName, file);
                }
            } else {
                mapByPluginName.put(file.pluginName, file);
            }
        }
        Collection<PluginFile> values = mapByPluginName.values();
        for (Iterator<PluginFile> it = values.iterator(); it.hasNext(); ) {
            PluginFile entry = it.next();
            files.add(entry.path);
        }
        Log.i("HummingbirdLoader", "filterPluginFiles: " + files);
        return files;
    }

    /**
     * Keeps each path whose file name starts with one of the expected names, so "news" also keeps
     * a file named newsfeed. A null or empty list is returned as given, and a null or empty name
     * collection keeps all paths.
     */
    private static List<String> filterByPrefix(List<String> fileList, Collection<String> expectedNames) {
        if(fileList != null && !fileList.isEmpty()) {
            if(expectedNames != null && !expectedNames.isEmpty()) {
                List<String> filterList = new ArrayList<>();
                for(Iterator<String> path_it = fileList.iterator(); path_it.hasNext();) {
                    String path = path_it.next();
                    for(Iterator<String> name_it = expectedNames.iterator(); name_it.hasNext();) {
                        String name = name_it.next();
                        if(new File(path).getName().startsWith(name)) {
                            filterList.add(path);
                        }
                    }
                }

                return filterList;
            }
            return fileList;
        }

        return fileList;
    }

    /**
     * The flag keeps later calls from replacing maps that already hold registrations. The two
     * reverse indexes and relatedPackages use ConcurrentHashMap, the rest ArrayMap.
     */
    private static void ensureInitialized() {
        if (!initialized) {
            activityMap = new ArrayMap<String, PluginActivity>(4);
            receiverMap = new ArrayMap<String, PluginActivity>(4);
            serviceMap = new ArrayMap<String, PluginService>(4);
            providerMap = new ArrayMap<String, ProviderInfo>(4);
            intentFilterMap = new ArrayMap<String, List<IntentFilter>>(4);
            broadcastReceiverMap = new ArrayMap<String, BroadcastReceiver>(4);
            contractPaths = new ArrayMap<String, Set<String>>(4);
            relatedClasses = new ArrayMap<String, Set<String>>(4);
            authorityAccessors = new ArrayMap<String, Set<String>>(4);
            classToPlugin = new ConcurrentHashMap<String, String>(4);
            pathToPlugin = new ConcurrentHashMap<String, String>(4);
            relatedPackages = new ConcurrentHashMap<String, Set<String>>(4);
            initialized = true;
        }
    }

    /**
     * Loads only archives whose names start with one of expectedNames, newest version per plugin.
     * Returns early when the directory lists no files, no archive qualifies, or BundleManager
     * prepares nothing.
     */
    public static void loadBundles(List<String> expectedNames) {
        File apkDir = new File(PluginFiles.getPluginDir());
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }

        File[] archives = apkDir.listFiles();
        if (archives == null || archives.length == 0) {
            Log.i("HummingbirdLoader" , "loadBundles no hb directory.");
            return ;
        }

        //init map
        ensureInitialized();

        // Get the list, from which bundles are already to be loaded
        List<String> apkList = filterPluginFiles(archives);
        List<String> filterList = filterByPrefix(apkList, expectedNames);
        if (filterList == null || filterList.isEmpty()) {
            // no bundle need to load
            Log.i("HummingbirdLoader", "loadBundles: has no bundles..");
            return ;
        }

        // Prepare raw information of bundles
        List<LoadedPlugin> desiredLoadPlugins = bundleManager.prepareBundles(filterList);
        if (desiredLoadPlugins == null || desiredLoadPlugins.isEmpty()) {
            // no bundle to load...
            return ;
        }
        // Runs before any loadBundle call, so the app class loader already has the plugin class
        // loader as parent.
        patchClassLoader();
        // Load bundles...
        for (LoadedPlugin bundle : desiredLoadPlugins) {
            try {
                Set<String> authorities = authorityAccessors.get(bundle.packageName);
                if(authorities!=null && !authorities.isEmpty()) {
                    AuthorityHelper.register(HummingBird.getContext() , bundle.packageName);
                }

                bundleManager.loadBundle(bundle.packageName);

                // Record the end of the loading phase
                TimingRecorder.record(bundle.recordKey, bundle.recordId, TimingRecorder.Phase.end);
                // Reporting is posted to TaskRunner instead of running inside the load loop.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        HummingBird.get().getReporter().reportLoaded(bundle);
                    }
                });
            } catch (Exception e) {
                HummingBird.get().getReporter().reportError(-29, e.getMessage());
            } catch (Throwable e) {
                // A PluginLoadException that reaches this branch reports its own errorCode; any
                // other Throwable reports -29.
                if (e instanceof PluginLoadException) {
                    HummingBird.get().getReporter().reportError(((PluginLoadException) e).errorCode, e.getMessage());
                } else {
                    HummingBird.get().getReporter().reportError(-29, e.getMessage());
                }
            }
        }
    }

    /**
     * Linear scan of the loaded bundles returning the first with an equal package name; null input
     * or no match gives null.
     */
    public static LoadedPlugin findBundleByPackage(String packageName) {
        if (packageName == null) {
            return null;
        }

        for (LoadedPlugin bundle : bundleManager.getBundles()) {
            if (bundle.packageName != null && bundle.packageName.equals(packageName)) {
                return bundle;
            }
        }
        return null;
    }

    public static List<LoadedPlugin> getAllBundles() {
        // Returns a new list, so callers can change it without touching BundleManager's
        // collection.
        return new ArrayList<LoadedPlugin>(bundleManager.getBundles());
    }

    public static void initBundleManager(Context context) throws PluginLoadException {
        bundleManager.init(context);
    }

    /**
     * Does nothing for a plugin without a package name. Otherwise records which packages this
     * plugin relates to, adds its component names, public classes, contract paths and authorities
     * to the package-keyed maps, and rebuilds both reverse indexes.
     */
    private static void registerMetadata(PluginParser pkgParser) {
        String packageName = pkgParser.getPackageName();

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        //related package list
        Set<String> packages = pkgParser.relatedList;
        if (!packages.isEmpty()) {
            for (Iterator<String> it = packages.iterator(); it.hasNext(); ) {
                String pkg = it.next();

                // Inverts the related list: if plugin "a" lists "b", relatedPackages maps "b" to a
                // set containing "a".
                Set<String> relatedSet = relatedPackages.get(pkg);
                if (relatedSet == null) {
                    relatedSet = new HashSet<String>();
                    relatedPackages.put(pkg, relatedSet);
                }

                relatedSet.add(packageName);

            }
        }

        //classes map
        List<String> allComponents = null;
        allComponents = collectComponentNames(pkgParser);
        if (allComponents != null && !allComponents.isEmpty()) {
            addToMap(relatedClasses, packageName, allComponents);
        }

        //public classes defined by user
        Set<String> publicClasses = pkgParser.publicClasses;
        // Called even for an empty set, so the package always ends up with a relatedClasses entry.
        addToMap(relatedClasses, packageName, publicClasses);

        // Rebuilds from every registered package, not only this one.
        buildReverseIndex(relatedClasses, classToPlugin);

        //contract paths defined in plugins
        Set<String> providerPaths = pkgParser.contractPaths;
        addToMap(contractPaths, packageName, providerPaths);

        buildReverseIndex(contractPaths, pathToPlugin);

        //Hosts and content provider authorities accessed by plugins
        Set<String> authorities = pkgParser.authorityAccessors;
        addToMap(authorityAccessors, packageName, authorities);
    }

    /**
     * Returns null when the parser or its PackageInfo is missing; otherwise activity, receiver,
     * service and provider names in that order, possibly an empty list.
     */
    private static List<String> collectComponentNames(PluginParser parser) {

        if (parser == null
                || parser.getPackageInfo() == null) {
            return null;
        }
        List<String> result = new ArrayList<String>();
        if (parser.getPackageInfo().activities != null) {
            for (ActivityInfo info : parser.getPackageInfo().activities) {
                result.add(info.name);
            }
        }

        if (parser.getPackageInfo().receivers != null) {
            for (ActivityInfo info : parser.getPackageInfo().receivers) {
                result.add(info.name);
            }
        }

        if (parser.getPackageInfo().services != null) {
            for (ServiceInfo info : parser.getPackageInfo().services) {
                result.add(info.name);
            }
        }

        if (parser.getPackageInfo().providers != null) {
            for (ProviderInfo info : parser.getPackageInfo().providers) {
                result.add(info.name);
            }
        }

        return result;
    }

    /**
     * Creates an empty set for the package even when items is empty; items must not be null.
     * Entries are trimmed, and null or empty ones skipped, e.g. " com.a.Foo " is stored as
     * "com.a.Foo".
     */
    private static void addToMap(Map<String, Set<String>> map, String packageName, Collection<String> items) {
        Set<String> value = map.get(packageName);
        if (value == null) {
            value = new HashSet<String>();
            map.put(packageName, value);
        }

        if (!items.isEmpty()) {
            for (Iterator<String> it = items.iterator(); it.hasNext(); ) {
                String item = it.next();
                if (!TextUtils.isEmpty(item)) {
                    value.add(item.trim());
                }
            }
        }
    }

    /**
     * Calls ensureInitialized itself, so it can run before loadBundles. Returns without change for
     * an empty package name, and rebuilds only the index whose source received items.
     */
    public static void registerProxyInfo(ProxyInfo proxyInfo) {
        // Common info
        String packageName = proxyInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        ensureInitialized();

        // Module to class
        Set<String> classes = proxyInfo.getClasses();
        if (classes != null && !classes.isEmpty()) {
            addToMap(relatedClasses, packageName, classes);
            buildReverseIndex(relatedClasses, classToPlugin);
        }

        // Provider to path
        Set<String> providerPaths = proxyInfo.getContractPaths();
        if (providerPaths != null && !providerPaths.isEmpty()) {
            addToMap(contractPaths, packageName, providerPaths);
            buildReverseIndex(contractPaths, pathToPlugin);
        }
        Set<String> authorities = proxyInfo.getAuthorities();
        if(authorities!=null && !authorities.isEmpty()) {
            addToMap(authorityAccessors, packageName, authorities);
        }
    }

    /**
     * Re-puts every value of every package and clears nothing, so a name held by two packages maps
     * to whichever package the iteration visits last.
     */
    private static void buildReverseIndex(Map<String, Set<String>> origins,
                                          Map<String, String> buildInto) {
        if (origins == null || origins.isEmpty()) {
            return;
        }

        Set<String> packages = origins.keySet();
        for (Iterator<String> iterator = packages.iterator(); iterator.hasNext(); ) {
            String pkg = iterator.next();

            Set<String> classes = origins.get(pkg);
            for (Iterator<String> it = classes.iterator(); it.hasNext(); ) {
                buildInto.put(it.next(), pkg);
            }
        }
    }

    /**
     * Replaces the "parent" field of the app class loader with a new PluginClassLoader through
     * reflection. The flag is set even when this throws, so a failed patch is not retried.
     */
    public static void patchClassLoader() {
        if (!classLoaderPatched) {
            try {
                ClassLoader classLoader = HummingBird.get().getAppClassLoader();
                PluginClassLoader pluginClassLoader = new PluginClassLoader();
                Reflector.onClass(classLoader.getClass()).field("parent").set(classLoader, pluginClassLoader);
            } catch (Exception e) {
                e.printStackTrace();
            }
            classLoaderPatched = true;
        }
    }

    private static boolean classLoaderPatched;

    /**
     * Takes the Application's base context from its mBase field and sets that object's
     * mReceiverRestrictedContext to a PluginReceiverContext; any reflection failure becomes a
     * PluginLoadException with code -26.
     */
    public static void patchReceiverContext() throws PluginLoadException {
        try {
            Context baseContext = (Context) Reflector.onClassName("android.app.Application").getField(HummingBird.getContext(), "mBase");
            PluginReceiverContext receiverContext = new PluginReceiverContext(HummingBird.getContext());
            Reflector.onClassName("android.app.ContextImpl").setField("mReceiverRestrictedContext", baseContext, receiverContext);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PluginLoadException(e.getMessage(), -26);
        }
    }

    /**
     * Installs the asset plugin when no plugin file with that name exists yet, then loads bundles
     * whose names start with assetPlugin and returns what HummingBird reports for it. Loading is
     * tried even when the asset path is empty or the install fails.
     */
    public static LoadedPlugin loadAssetPlugin(String assetPlugin) {
        String filePath = PluginFiles.getAssetPluginPath(assetPlugin);
        if (!TextUtils.isEmpty(filePath)) {
            // Drops everything up to the first separator: "dir/news" checks "news"; with no
            // separator indexOf gives -1 and the whole path is checked.
            if (!PluginFiles.hasPluginFile(filePath.substring(filePath.indexOf(File.separator) + 1))) {
                boolean ok = PluginInstaller.install(filePath, false);
                Log.i("HummingbirdLoader", "tryLoadAssetPlugin: install asset plugin " + filePath + " ret= " + ok);
            }
        }
        loadBundles(Arrays.asList(new String[] {assetPlugin}));
        return HummingBird.get().getPlugin(assetPlugin);
    }
}
