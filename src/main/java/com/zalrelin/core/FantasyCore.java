/*
 * Holds process-wide SDK state as a lazily created singleton: the application context, the
 * host-supplied CoreBuilder and a DefaultConfigStore. init runs once per process and acts on three
 * things: whether this is the SDK's designated process, whether the user already agreed and
 * whether the app version code rose. From these it requests sync, logs startup, refreshes config,
 * starts the host SDK, applies automatic agreement or starts StartupTask, and finally registers
 * the agreement callbacks. Most other methods forward to the builder; some throw
 * IllegalStateException before init, while isOldUser, isMainProcess, getRegionType, getLaunchMode,
 * getMaxVersion and setPrivacyAllowed fall back to defaults.
 */
package com.zalrelin.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

import org.homeplanet.prefs.CrossProcessPrefs;
import org.interlaken.common.net.NetworkUtils;
import org.interlaken.common.utils.DeviceStateUtils;
import org.interlaken.common.utils.PackageUtils;
import org.interlaken.common.utils.PrefUtils;
import org.interlaken.common.utils.ProcessUtils;

import com.zalrelin.core.sdk.InitHelper;
import com.zalrelin.core.sync.SyncManager;
import com.zalrelin.core.stat.StatLogger;
import com.zalrelin.core.util.TaskExecutor;

public class FantasyCore {

    private boolean autoInit;
    private ConfigStore configStore;
    private Context appContext;
    private StartupTask startupTask;
    private CoreBuilder builder;
    /**
     * Static and set only at the end of a completed init, so a second init in the same process
     * returns at once; an exception partway through leaves it false.
     */
    private static boolean initialized;

    private FantasyCore() {
        this.autoInit = true;
        this.configStore = new DefaultConfigStore();
    }

    public static FantasyCore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getAppContext() {
        return FantasyCore.getInstance().appContext;
    }

    public static void setAppContext(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity passed here
        // is not retained.
        FantasyCore.getInstance().appContext = context.getApplicationContext();
    }

    public void init(final Context context, CoreBuilder builder) {
        if (initialized) {
            return;
        }
        // builder and appContext must be set before isMainProcess is called, since it reads both
        // to find the process name.
        this.builder = builder;
        this.appContext = context.getApplicationContext();
        CrossProcessPrefs.init(context);
        boolean isMainProcess = isMainProcess();
        if (isMainProcess) {
            // Set only in the designated process; init never resets it to false.
            PrefUtils.mainProcess = true;
        }
        boolean isAllowedStart = builder.isAllowedStart();
        boolean isAgreed = this.configStore.isAgreed();
        if (isMainProcess) {
            SyncManager.getInstance().requestSync();
            try {
                StatLogger.logProcessStart(FantasyCore.getInstance().getPolicyType() + "", isAgreed);
            } catch (Exception e) {
                StatLogger.logFlag("fan_app_start_crash");
            }
            // A rise in the version code, including a first run where the stored value defaults to
            // 0, rotates the recorded SDK version strings and, for an agreed old user, reloads the
            // full config through TaskExecutor.
            int versionCode = PackageUtils.getVersionCode(context);
            int lastVersionCode = PrefUtils.getInt(context, "p_k_last_version__code", 0);
            if (lastVersionCode < versionCode) {
                FantasyUtils.upgradeVersionRecord(context);
                PrefUtils.putInt(context, "p_k_last_version__code", versionCode);
                if (getInstance().isOldUser() && isAgreed) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            NecessaryConfigLoader.loadFullConfig(context);
                        }
                    });
                }
            }
            // The builder's initSdk, which by default calls InitHelper.init, runs only for an old
            // user who has not agreed, and only when the builder allows start.
            if (isAllowedStart && getInstance().isOldUser() && !isAgreed) {
                builder.initSdk(this.appContext);
            }
        }
        // Without agreement, applyAgreed may record it automatically; in the designated process
        // StartupTask is created in any case but started only when the network is available.
        if (!isAgreed) {
            AgreementHandler.applyAgreed(this.appContext);
            if (isMainProcess) {
                this.startupTask = new StartupTask(context);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    this.startupTask.start();
                }
            }
        } else if (getInstance().isOldUser() && FantasyUtils.shouldShowCorrection(context)) {
            // Reached for an agreed old user whose SIM country is outside the EU while the device
            // default country is inside it; the current EU result is frozen, both device flags are
            // set and the correction marker keeps this from running again.
            PrefUtils.putString(context, "p_k_is_eu_final",
                    String.valueOf(FantasyUtils.isEuUser(context)));
            FantasyUtils.setAgreeFlags(context, true);
            PrefUtils.putString(context, "p_k_is_correction", "true");
        }
        // Registered in every process, after the agreement branch above.
        AgreementHandler.registerCallbacks(context);
        initialized = true;
    }

    public ConfigStore getConfigStore() {
        return this.configStore;
    }

    public String getAppId() {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.getAppId();
    }

    public String getChannel() {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.getChannelCode();
    }

    public String[] getTrackingKeys() {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.getExtraKeys();
    }

    public String[] getExcludedApps() {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.getExtraValues();
    }

    public CoreInfo getCoreInfo() {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.getCoreInfo();
    }

    public String getPolicyVersion() {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.getPolicyUrl();
    }

    public String getProductName() {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.getProductCode();
    }

    public boolean isTestMode() {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.isDebugMode();
    }

    public boolean isCustomRegion() {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.isPrivacyAccepted();
    }

    public boolean isEnabledByDefault() {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.isEnabledByDefault();
    }

    /**
     * Without a builder this reports an old user, which makes FantasyUtils.isNewUser depend only
     * on the stored previous version.
     */
    public boolean isOldUser() {
        if (builder == null) {
            return true;
        }
        return builder.isOldUserFlag();
    }

    public void notifyEvent(int eventCode, Bundle bundle) {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        builder.onEvent(eventCode, bundle);
    }

    public int getPolicyType() {
        // Reads builder without a null check, so it must be called only after init.
        return builder.getPolicyVersionCode();
    }

    public int getLaunchMode() {
        if (builder == null) {
            return -1;
        }
        return builder.getMinVersion();
    }

    public void setPrivacyAllowed(Boolean allowed) {
        if (builder == null) {
            return;
        }
        builder.onPrivacyChanged(allowed);
    }

    public int getRegionType() {
        if (builder == null) {
            return 0;
        }
        return builder.getRegionCode();
    }

    public int getMaxVersion() {
        if (builder == null) {
            return -1;
        }
        return builder.getMaxVersionCode();
    }

    public Map<String, Integer> getVersionCounts() {
        // Same precondition as getPolicyType; the builder's default returns null, which
        // FantasyUtils treats as having no server versions.
        return builder.getVersionCounts();
    }

    public boolean isMainProcess() {
        if (builder == null) {
            return true;
        }
        // The designated process is the builder's getCountryOverride value when non-empty,
        // otherwise the package name plus ":fantasy", matched by exact name. Example: for package
        // app.pkg the name is app.pkg:fantasy, so the app's default process is not the designated
        // one unless overridden.
        String countryOverride = builder.getCountryOverride(appContext);
        String mainProcessName = TextUtils.isEmpty(countryOverride) ?
                FantasyUtils.getProcessName(appContext) : countryOverride;
        return ProcessUtils.getCurrentProcessName().equals(mainProcessName);
    }

    public Boolean getFlag(String key) {
        if (builder == null) {
            throw new IllegalStateException("builder should be init..");
        }
        return builder.getCustomFlag(key);
    }

    public static void putCoreInfo(Bundle bundle, Context context) {
        if (context == null) {
            return;
        }
        // Values are put in order and an exception skips the remaining puts, so the bundle may be
        // partly filled; a null context leaves it untouched.
        try {
            bundle.putBoolean("fantasy_agree_b", DeviceStateUtils.isAgreed(context));
            bundle.putString("fantasy_cloud_group_s",
                    FantasyCore.getInstance().getConfigStore().getRegion());
            bundle.putString("fantasy_cloud_country_s",
                    PrefUtils.getString(context, "p_k_c_co", ""));
            bundle.putString("fantasy_country_s", FantasyUtils.getSelectedCountry(context));
            bundle.putBoolean("fantasy_old_user_b", FantasyCore.getInstance().isOldUser());
            bundle.putString("fantasy_version_s", "2.4.38-release");
            bundle.putString("fantasy_judge_by_s", "" + FantasyUtils.getCountrySource(context));
            bundle.putBoolean("fantasy_is_euro_b", FantasyUtils.isEuUser(context));
            bundle.putBoolean("fantasy_pac_st_b", DeviceStateUtils.getPacState(context));
        } catch (Exception e) {
        }
    }

    private static class InstanceHolder {
        static FantasyCore INSTANCE = new FantasyCore();
    }

    /**
     * Hosts subclass this to supply identity, region and policy settings; only the abstract
     * methods must be implemented, and the rest default to null strings, empty arrays, -1 version
     * bounds, policy and guide version 1, and start allowed.
     */
    public static abstract class CoreBuilder {

        public CoreBuilder() {
        }

        public abstract String getAppId();

        public void initSdk(Context context) {
            InitHelper.init(context);
        }

        public abstract void onEvent(int eventCode, Bundle bundle);

        public abstract void onPrivacyChanged(boolean isAllowed);

        public boolean getCustomFlag(String key) {
            return false;
        }

        public String getProductCode() {
            return null;
        }

        public boolean isDebugMode() {
            return false;
        }

        public boolean isEnabledByDefault() {
            return true;
        }

        public abstract boolean isOldUserFlag();

        public String getPolicyUrl() {
            return null;
        }

        public abstract boolean isPrivacyAccepted();

        public String getChannelCode() {
            return null;
        }

        public String[] getExtraKeys() {
            return new String[0];
        }

        public String[] getExtraValues() {
            return new String[0];
        }

        public String getCountryOverride(Context context) {
            return null;
        }

        public abstract CoreInfo getCoreInfo();

        public int getRegionCode() {
            return 0;
        }

        public int getMinVersion() {
            return -1;
        }

        public int getMaxVersionCode() {
            return -1;
        }

        public int getPolicyVersionCode() {
            return 1;
        }

        public int getGuideVersionCode() {
            return 1;
        }

        public int getUiVersion() {
            return 0;
        }

        public String getSettingsActivity() {
            return null;
        }

        public String getHomeActivity() {
            return null;
        }

        public String getLaunchActivity() {
            return null;
        }

        public boolean isAllowedStart() {
            return true;
        }

        public Map<String, Integer> getVersionCounts() {
            return null;
        }
    }

    /**
     * Plain holder filled from the constructor arguments in order: level to iconRes, value to
     * name, status to flag.
     */
    public static class CoreInfo {
        public int iconRes;
        public String name;
        public int flag;

        public CoreInfo(int level, String value, int status) {
            this.iconRes = level;
            this.name = value;
            this.flag = status;
        }
    }
}
