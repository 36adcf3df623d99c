/*
 * Sets up the app's SDKs and feature modules in whichever process is starting. attachBaseContext
 * initializes several libraries in every process. onCreate stops at once in the crash-reporting
 * process; otherwise it loads the uid and process name into static fields and initializes crash
 * reporting, the consent core, analytics and plugins. Only when processName equals the package
 * name does it create the lifecycle delegate and configure daemons and feature modules.
 * initMainProcess (delegate start, push, account, credit, search) and initAuxiliaryServices
 * (jackpot, Odin) run at startup when FeatureChecker.isSupported(); otherwise the agreement
 * callback runs them, checking the coreReady and servicesReady flags first. onTerminate,
 * onTrimMemory and onConfigurationChanged are passed on to the delegate when one exists.
 */
package com.taldario.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.gardedex.activation.ActivationLauncher;
import com.taldario.account.AccountDataProvider;
import com.taldario.account.CreditCenterLauncher;
import com.taldario.account.EllalorReceiver;
import com.taldario.account.credit.CreditJsCallGame;
import com.taldario.account.credit.JackpotResultListener;
import com.taldario.allapps.config.AllAppsConfig;
import com.taldario.battery.ChargingCoreService;
import com.taldario.battery.LockerService;
import com.taldario.bridge.BridgeLogger;
import com.taldario.bridge.NotificationTimer;
import com.taldario.bridge.ServiceBridge;
import com.taldario.config.ChargingGuideConfig;
import com.taldario.config.GlobalConfig;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.deviceid.DeviceIdBridge;
import com.taldario.consent.FeatureChecker;
import com.taldario.filelock.FileLockLogger;
import com.taldario.filelock.FileLockTimer;
import com.taldario.filelock.config.LockConfig;
import com.taldario.livescreen.LiveScreenLogger;
import com.taldario.livescreen.LiveScreenNetConfig;
import com.taldario.livescreen.LiveScreenRemoteSync;
import com.taldario.livescreen.tracking.TrackingManager;
import com.taldario.lock.weather.config.WeatherConfig;
import com.taldario.locker.R;
import com.taldario.lockwidget.AnalyticsLogger;
import com.taldario.lockwidget.WeatherEventReporter;
import com.taldario.lockwidget.WeatherWidgetActions;
import com.taldario.notification.config.NotifyConfig;
import com.taldario.push.PushManager;
import com.taldario.rewardaction.RewardActionHandler;
import com.taldario.rewardaction.StatsReporter;
import com.taldario.shortapp.ShortAppLogger;
import com.taldario.shortapp.ShortAppRowGridAdapter;
import com.taldario.shortapp.ShortAppStats;
import com.taldario.stats2.AnalyticsConfig;
import com.taldario.stats2.EventReporter;
import com.taldario.stats2.SettingsReporter;
import com.taldario.throne.setup.ThroneSetupConfig;
import com.taldario.util.LockerUtils;
import com.taldario.wallpaper.module.config.WallpaperConfig;
import com.taldario.wallpaper.page.WallpaperPage;
import com.zalrelin.core.AgreeCallbacks;
import com.zalrelin.core.AgreeCallbacks.AgreeListener;
import com.zalrelin.core.FantasyCore;
import com.zalrelin.core.FantasyCore.CoreBuilder;
import com.zalrelin.core.FantasyCore.CoreInfo;
import com.zalrelin.guide.lifecycle.ActivityGuardInstaller;
import com.meldelia.HummingBird;
import com.meldelia.HummingBirdConfig;
import com.hb.model.LoadedPlugin;
import com.hb.proxy.IStatisticsLogger;
import com.hb.proxy.PluginListener;
import com.lachesis.common.AlexListener;
import com.lachesis.common.DaemonConfigBuilder;
import com.lachesis.core.LachesisCore;
import com.lachesis.gcm.daemon.GcmDaemon;
import com.lachesis.model.AccountLachesisDaemon;
import com.lachesis.module.jobscheduler.daemon.JobSchedulerDaemon;
import com.nox.BannerProvider;
import com.nox.NoxBanner;
import com.rommel.rx.Rx;
import com.updater.FileUpdater;

import java.util.Map;

import org.alex.analytics.AlexAnalytics;
import org.alex.analytics.AlexFlag;
import org.anticheater.AntiCheater;
import org.events.bridge.EventBridge;
import org.events.bridge.EventListener;
import org.hera.crash.CrashReportHandler;
import org.hera.crash.CrashReporter;
import org.hera.crash.CrashReporterConfig;
import org.homeplanet.common.ChannelInfo;
import org.homeplanet.common.CrossProcessPrefs;
import org.interlaken.common.utils.AppInfo;
import org.interlaken.common.utils.AppUtils;
import org.interlaken.common.utils.ProcessUtils;
import org.interlaken.common.utils.VersionUtils;
import org.lausanne.Lausanne;
import org.neptune.NeptuneConfig;
import org.neptune.NeptuneCore;
import org.neptune.NeptuneStorage;
import org.neptune.activation.ActivationManager.ActivationListener;
import org.neptune.bean.ActivationBean;
import org.neptune.bean.NeptuneUrls;
import org.neptune.stats.NeptuneStatsListener;
import org.ellalor.account.core.AccountSdk;
import org.ellalor.activity.AccountDeregisterPlugin;
import org.ellalor.activity.EllalorWeb;
import org.ellalor.credit.CreditSdk;
import org.ellalor.credit.ui.CreditCenterActivity;
import org.ellalor.game.jackpot.JackpotManager;
import org.odin.OdinConfig;
import org.odin.OdinManager;
import org.solrirel.config.AppConfig;
import org.solrirel.config.SearchDelegate;
import org.solrirel.searchcommon.sdk.SearchSdkHolder;
import org.uma.UmaSdk;

public class LockerApplication extends Application {
    /**
     * Overwritten by loadAppInfo with the package's uid, or with 0 when that lookup throws, so
     * this initial value survives only until then and in the crash process.
     */
    public static int appUid = -181818;
    /**
     * Filled by loadAppInfo; if ProcessUtils.getProcessName throws it stays "unset", which never
     * equals the package name, so every main-process-only branch is skipped.
     */
    public static String processName = "unset";
    /**
     * Assigned first thing in onCreate in every process, the crash process included; the SDK
     * callbacks below read it.
     */
    public static Context appContext;
    public static long startTime;

    /**
     * Null outside the main process and until onCreate creates it, so every use checks for null
     * first.
     */
    private AppDelegate delegate;

    /**
     * coreReady is set last in initMainProcess and servicesReady last in initAuxiliaryServices;
     * volatile, so a write on one thread is seen by the agreement callback and isInitialized on
     * another.
     */
    private static volatile boolean coreReady;
    private static volatile boolean servicesReady;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install comes right after super so classes in secondary dex files can load
        // before the SDK init calls that follow.
        MultiDex.install(this);
        Rx.init(base);
        CrossProcessPrefs.init(this);
        AlexAnalytics.init(this);
        NeptuneCore.init(this);
        HummingBird.get().attachBaseContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // The crash-reporting process gets only appContext and the attachBaseContext setup;
        // everything below is skipped there.
        if (CrashReporter.isCrashProcess()) {
            return;
        }
        initCrashReporter(this);
        // Must run before every processName comparison below, since they all use the value it
        // loads.
        loadAppInfo();
        registerFantasyListener();
        initFantasyCore();
        initAlexAnalytics();
        Lausanne.init(this);
        HummingBird.get().init(this, birdConfig);
        UmaSdk.init(this);
        final String pkg = getPackageName();

        startTime = System.currentTimeMillis();
        // Main-process branch: only the process named exactly as the package enters it, so a
        // process named package + ":fantasy" skips it.
        if (TextUtils.equals(processName, pkg)) {
            appContext = this;
            try {
                // Loads AsyncTask's class now, on the thread running onCreate, so its static
                // initialization happens here; a failure is swallowed.
                Class.forName("android.os.AsyncTask");
            } catch (Throwable e) {
            }
            Rx.init(appContext);
            // The names match inside this branch, so the factory returns a LockerDelegate here.
            delegate = DelegateFactory.createDelegate(this, pkg, processName);
            // Written only while the stored value is still the default 0, so it keeps the version
            // code of the first launch that stored one; if getVersionCode throws, it stays 0 and
            // the next launch tries again.
            if (ChargingPrefs.getInt(appContext, "sp_fist_ins_vc", 0) == 0) {
                try {
                    ChargingPrefs.putInt(appContext, "sp_fist_ins_vc", VersionUtils.getVersionCode(appContext));
                } catch (Exception e) {
                }
            }
            initLachesis(processName);
            // Forwards each bridged event with its bundle to the default AlexAnalytics instance.
            EventBridge.register(new EventListener() {
                @Override
                public void onEvent(int event, Bundle bundle) {
                    AlexAnalytics.getInstance().logEvent(event, bundle);
                }
            });
            // Without feature support, the main-process setup waits for the agreement callback
            // registered in registerFantasyListener.
            if (FeatureChecker.isSupported()) {
                initMainProcess();
            }
            LockerUtils.init(this);
            initHook();
            initVersionInfo();
            initWallpaper();
            initWeather();
            initNotification();
            initLiveScreen();
            initAllApps();
            initFileLock();
            initThrone();
        }
        // Unlike initMainProcess this is reached in every non-crash process; without feature
        // support it too waits for the agreement callback.
        if (FeatureChecker.isSupported()) {
            initAuxiliaryServices();
        }
        // These run in every non-crash process. registerEllalorReceiver only acts in the ":fantasy"
        // process.
        initNeptune();
        initPushBanner();
        registerEllalorReceiver(processName);
    }

    private void initFantasyCore() {
        CoreBuilder coreBuilder = new CoreBuilder() {
            @Override
            public String getAppId() {
                // The app id handed to the core is the channel from ChannelInfo.
                return ChannelInfo.getChannel(LockerApplication.this);
            }

            @Override
            public CoreInfo getCoreInfo() {
                return new CoreInfo(R.drawable.app_icon, "Just enjoy this not so beautiful world", -1);
            }

            @Override
            public boolean isOldUserFlag() {
                // Any Neptune status other than 0 and 153 counts as an old user: status 0 or 153
                // gives false, status 7 gives true.
                final long status = NeptuneCore.getStatus(appContext);
                return 0 != status && 153L != status;
            }

            @Override
            public void onEvent(int event, Bundle bundle) {
                // Core events go to the "fantasy" tracker's reporter rather than the default
                // AlexAnalytics instance.
                AlexAnalytics.getTracker("fantasy").getEventLogger().getReporter().logEvent(event, bundle);
            }

            @Override
            public void onPrivacyChanged(boolean agreed) {
                // Agreement turns AlexAnalytics on and refusal turns it off, so analytics follows
                // the privacy choice in every process that runs this core.
                if (agreed) {
                    AlexAnalytics.enable();
                } else {
                    AlexAnalytics.disable();
                }
            }

            @Override
            public String[] getExtraKeys() {
                // Two activity class names handed to the core as extra keys.
                return new String[]{"org.zenverel.guide.PermissionGuideActivity", "com.taldario.battery.HomeActivity"};
            }

            @Override
            public int getPolicyVersionCode() {
                return super.getPolicyVersionCode();
            }

            @Override
            public int getGuideVersionCode() {
                return super.getGuideVersionCode();
            }

            @Override
            public String getSettingsActivity() {
                return "com.taldario.battery.LockerSettingActivity";
            }

            @Override
            public String getHomeActivity() {
                return "com.taldario.battery.HomeActivity";
            }

            // The answers from here down are fixed: enabled by default, no debug mode, privacy not
            // pre-accepted, UI version 1 and region code 6.
            @Override
            public boolean isEnabledByDefault() {
                return true;
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public String getLaunchActivity() {
                return "com.taldario.battery.HomeActivity";
            }

            @Override
            public boolean isPrivacyAccepted() {
                return false;
            }

            @Override
            public int getUiVersion() {
                return 1;
            }

            @Override
            public int getRegionCode() {
                return 6;
            }
        };
        // Runs in every non-crash process with the builder above.
        FantasyCore.getInstance().init(this, coreBuilder);

        ActivityGuardInstaller.install(this);

        // The same single-entry array that initVersionInfo passes again in the main process.
        AppInfo.init(new String[]{String.valueOf(250)});
    }

    private void registerFantasyListener() {
        // Only onStateChanged does work; onAgreed is empty.
        AgreeCallbacks.getInstance().setListener(new AgreeListener() {
            @Override
            public void onAgreed() {
            }

            // This runs in every process, for active (true) and passive (false) agreement alike. A
            // setup that has not run yet runs now. Once per install, the main process asks
            // ChargingCoreService to do first-start preparation. The flag defaults to true and is
            // cleared right after the start request.
            @Override
            public void onStateChanged(boolean agreed) {
                final String pkg = getPackageName();
                if (TextUtils.equals(processName, pkg)) {
                    // Skipped when startup or an earlier callback already finished
                    // initMainProcess.
                    if (!coreReady) {
                        initMainProcess();
                    }
                    // If startService throws, the flag is never cleared, so the next callback
                    // tries the start request again.
                    if (ChargingPrefs.getBoolean(LockerApplication.this, "first_start_prepare", true)) {
                        Intent intent = new Intent(LockerApplication.this, ChargingCoreService.class);
                        intent.setAction("ACTION_SERVICE_FIRST_START_PREPARE");
                        startService(intent);
                        ChargingPrefs.putBoolean(LockerApplication.this, "first_start_prepare", false);
                    }
                }
                if (!servicesReady) {
                    initAuxiliaryServices();
                }
            }
        });
    }

    private void registerEllalorReceiver(String processName) {
        final String pkg = getPackageName();
        // Only the exact name package + ":fantasy" matches: for package "p" the receiver registers
        // in "p:fantasy", not in "p" or "p:other".
        if (processName.equals(pkg + ":fantasy")) {
            EllalorReceiver.register(getApplicationContext(), new EllalorReceiver());
        }
    }

    private void initMainProcess() {
        // The delegate's onStart is skipped whenever this runs before the delegate has been
        // created.
        if (delegate != null) {
            delegate.onStart();
        }
        initAnalyticsLogger();
        PushManager.getInstance().initPush(this);
        initAccount();
        initCredit();
        initSolrirelSearch();
        // Set only after every step above returned, so an exception in any of them leaves it false
        // and the callback tries the whole setup again.
        coreReady = true;
    }

    private void initAuxiliaryServices() {
        initJackpot();
        initOdin();
        // As with coreReady, set only after both steps have returned.
        servicesReady = true;
    }

    // True once both the main-process setup and the auxiliary setup have run
    public static boolean isInitialized() {
        return coreReady && servicesReady;
    }

    private void initOdin() {
        OdinManager.init(this);
        // When this runs from the agreement callback without feature support, Odin is initialized
        // without AppInfoProvider as its config class.
        if (FeatureChecker.isSupported()) {
            OdinManager.setConfigClass(this, AppInfoProvider.class);
        }
    }

    private void initAnalyticsLogger() {
        EventBridge.register(new EventListener() {
            @Override
            public void onEvent(int event, Bundle bundle) {
                AlexAnalytics.getInstance().logEvent(event, bundle);
            }
        });

        // The bridge is started only after its listener is registered.
        EventBridge.getInstance(this).start();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    /**
     * Built as a field during construction, before attachBaseContext, and handed to
     * HummingBird.init in onCreate.
     */
    HummingBirdConfig birdConfig = new HummingBirdConfig(this) {
        @Override
        public String getProcessName() {
            // Reports the package name as the process name, whichever process is running.
            return LockerApplication.this.getPackageName();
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
            // Plugin load and error callbacks do nothing.
            return new PluginListener() {
                @Override
                public void onPluginLoaded(LoadedPlugin loadedPlugin) {

                }

                @Override
                public void onPluginError(String error) {
                }
            };
        }

        @Override
        public IStatisticsLogger getStatisticsLogger() {
            // Plugin statistics events are dropped.
            return new IStatisticsLogger() {
                @Override
                public void logEvent(int event, Bundle params) {
                }
            };
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    };

    private void initLachesis(String processName) {
        LachesisCore.setListener(new AlexListener() {
            // Lachesis log events go to an AnalyticsReporter tagged "lachesis".
            private AccountDataProvider.AnalyticsReporter reporter = new AccountDataProvider.AnalyticsReporter("lachesis");

            @Override
            public void log(int eventId, Bundle bundle) {
                reporter.logEvent(eventId, bundle);
            }
        });
        LachesisCore.setProcessName(processName);
        // Hands Lachesis the class names of ChargingCoreService and LockerService and builders for
        // the GCM, JobScheduler and account daemons.
        LachesisCore.init(this, new DaemonConfigBuilder()
                .addService(ChargingCoreService.class.getName())
                .addService(LockerService.class.getName())
                .addDaemon(new GcmDaemon.Builder())
                .addDaemon(new JobSchedulerDaemon.Builder())
                .addDaemon(new AccountLachesisDaemon.Builder()));
    }

    private void initPushBanner() {
        // Supplies the default banner drawable, the push icon resource and a fixed link for push
        // banners.
        NoxBanner.init(this, new BannerProvider() {
            @Override
            public Drawable getBanner(Context context) {
                return ContextCompat.getDrawable(context, R.drawable.default_banner);
            }

            @Override
            public int getIconRes() {
                return R.drawable.icon_push_app;
            }

            @Override
            public String getUrl() {
                return "http://www.locker-banner.example/";
            }
        });
    }

    private void initNeptune() {
        // The device-id bridge is set on AntiCheater before Neptune is set up.
        AntiCheater.setShumengDelegate(new DeviceIdBridge());
        NeptuneCore.setup(this, new NeptuneConfig(getPackageName()) {

            @Override
            protected NeptuneStatsListener createListener() {
                return new NeptuneStatsListener() {
                    @Override
                    public void onEvent(int eventId, String tag, Bundle bundle) {
                        // Neptune stats go to the AlexAnalytics tracker named by each event's tag.
                        AlexAnalytics.getTracker(tag).logEvent(eventId, bundle);
                    }
                };
            }

            @Override
            public String getChannel() {
                // The channel lookup here defaults to null. initSolrirelSearch uses "" instead.
                return AppUtils.getValue(appContext, null);
            }

            @Override
            public Map<String, Integer> getExtras() {
                return null;
            }

            @Override
            public String getVersion() {
                return "1.6.7.1023";
            }

            @Override
            public NeptuneUrls getUrls() {
                return new NeptuneUrls("http://r.cdn-host.example", "http://u.cdn-host.example",
                        "/v1/r/ra", "/v2/c/u", "/v2/f/u");
            }
        });

        NeptuneCore.setActivationListener(new ActivationListener() {

            @Override
            public void onActivateSuccess(ActivationBean bean) {
                super.onActivateSuccess(bean);
                final String pkg = LockerApplication.this.getPackageName();
                // The activation screen is launched only from the main process; the wake-up action
                // is reported from every process.
                if (TextUtils.equals(processName, pkg)) {
                    ActivationLauncher.launch(appContext, bean);
                }
                EventReporter.reportAction("event_wake_up", "on_activate_success");
            }

            @Override
            public void onFileUpdate(String url, String downloadedPath) {
                FileUpdater.update(LockerApplication.this, url, downloadedPath);
                // The configs already read take the updated copy.
                String name = Uri.parse(url).getLastPathSegment();
                if (GlobalConfig.isGlobalPropFile(name)) {
                    GlobalConfig.getInstance(appContext).reload(appContext);
                } else if ("cg.prop".equals(name)) {
                    ChargingGuideConfig.reset(appContext);
                }
            }
        });
    }

    private void initThrone() {
        // Throne gets the reward handler and stats reporter but is built disabled.
        ThroneSetupConfig.ConfigBuilder.obtain()
                .setEventListener(new RewardActionHandler())
                .setStatistics(new StatsReporter())
                .setBoxMode((short) 250)
                .setEnabled(false).build();
    }

    private void initFileLock() {
        LockConfig.Builder.getInstance()
                .setReporter(new FileLockTimer())
                .setLogger(new FileLockLogger())
                .build();
    }

    private void initJackpot() {
        JackpotManager.init(this);
        // Jackpot reports through an AnalyticsReporter tagged "GameSlot" and sends score results
        // to JackpotResultListener.
        JackpotManager.setAccount(new AccountDataProvider.AnalyticsReporter("GameSlot"));
        JackpotManager.setScoreListener(new JackpotResultListener(getApplicationContext()));
    }

    private void initAllApps() {
        AllAppsConfig.Builder.getInstance()
                .setDispatcherClass(ShortAppStats.class)
                .setLogger(new ShortAppLogger())
                .setAdapterClass(ShortAppRowGridAdapter.class)
                .build();
    }

    private void initCredit() {
        CreditCenterLauncher.CreditTaskCallback taskCallback = new CreditCenterLauncher.CreditTaskCallback();
        // Credit runs with debug and test mode off, and the task callback is registered under the
        // simple name "CreditCenterActivity".
        CreditSdk.init(this)
                .setDebug(false)
                .setTestMode(false)
                .setTracker(new AccountDataProvider.AnalyticsReporter("Credit"))
                .register(CreditCenterActivity.class.getSimpleName(), taskCallback);

        // Web pages get the game-call listener and an account deregister plugin bound to this
        // application.
        EllalorWeb.setJsCallGameListener(new CreditJsCallGame());

        EllalorWeb.setAccountPluginProxy(new AccountDeregisterPlugin(this));
    }

    private void initAlexAnalytics() {
        // Validation and app-use-time tracking are on and monitoring is off; after AnalyticsConfig
        // is applied, activity tracking is limited to the SettingsReporter whitelist.
        AlexAnalytics.setFlag(AlexFlag.ENABLE_ALEX_VALIDATE, true);
        AlexAnalytics.setFlag(AlexFlag.ENABLE_ALEX_MONITOR, false);
        AlexAnalytics.setFlag(AlexFlag.ENABLE_TRACK_APP_USE_TIME, true);
        AlexAnalytics.initConfig(this, AnalyticsConfig.class);
        AlexAnalytics.setFlag(AlexFlag.ENABLE_ACTIVITY_TRACKER_WHITE_LIST, true);
        AlexAnalytics.setActivityWhiteList(SettingsReporter.getSettingActivities());
        AlexAnalytics.setListener(new AlexAnalytics.Listener() {
            @Override
            public void onStateChanged(Bundle bundle) {
                try {
                    // Core info goes in before the settings; an exception stops the fill and is
                    // swallowed, so a bundle may carry only the core info.
                    FantasyCore.putCoreInfo(bundle, appContext);
                    SettingsReporter.fillSettings(getApplicationContext(), bundle);
                } catch (Exception e) {
                }
            }

            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                try {
                    return super.onTransact(code, data, reply, flags);
                } catch (RuntimeException e) {
                    throw e;
                }
            }
        });
    }

    private void initAccount() {
        // Any exception during account setup is swallowed, so startup goes on past a failed
        // account init.
        try {
            AccountSdk.init(this)
                    .setDataProvider(new AccountDataProvider(this))
                    .setFallbackCodes(AccountDataProvider.fallbackCodes)
                    .setErrorHandler(new AccountDataProvider.AccountErrorHandler())
                    .setLayout(R.layout.aty_new_account_login)
                    .setTracker(new AccountDataProvider.AnalyticsReporter("Account"))
                    .build();
        } catch (Exception ignored) {
        }
    }

    private void initWeather() {
        // Weather pages report through WeatherEventReporter, the navigator is WeatherWidgetActions
        // and animation is off.
        WeatherConfig.ConfigBuilder.getInstance()
                .setUiVersion((short) 250)
                .setPageClass(WeatherEventReporter.class)
                .setCallback(new AnalyticsLogger())
                .setNavigator(new WeatherWidgetActions())
                .setAnimated(false)
                .build(getApplicationContext());
    }

    private void initWallpaper() {
        WallpaperConfig.WallpaperConfigBuilder.getInstance()
                .setPageClass(WallpaperPage.class)
                .build();
    }

    private void initVersionInfo() {
        // getInstance is called before init; init then gets the same array as in initFantasyCore,
        // and the version name is set on the instance.
        AppInfo.getInstance();
        AppInfo.init(new String[]{"250"});
        AppInfo.getInstance().setVersionName("1.6.7.1023");
    }

    private void initNotification() {
        NotifyConfig.NotifyConfigBuilder.getInstance()
                .setConfig(new NotificationTimer())
                .setLogger(new BridgeLogger())
                .build();
        // ServiceBridge is attached to the instance after the builder has built it.
        NotifyConfig.getInstance().setCallback(new ServiceBridge());
    }

    private void initLiveScreen() {
        TrackingManager.Builder.getInstance()
                .setReporterClass(LiveScreenNetConfig.class)
                .setAnalytics(new LiveScreenLogger())
                .build();
        TrackingManager.getInstance().setLoginGate(new LiveScreenRemoteSync());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Only the main process has a delegate; elsewhere this call ends at super, as do the two
        // overrides below.
        if (delegate != null) {
            delegate.onTerminate();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (delegate != null) {
            delegate.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    private void loadAppInfo() {
        // uid stays 0 when the package lookup throws.
        int uid = 0;
        try {
            uid = getPackageManager().getApplicationInfo(getPackageName(), 0).uid;
        } catch (Throwable e) {
        }
        appUid = uid;
        try {
            // On failure processName keeps its previous value and a stats event is reported
            // instead.
            processName = ProcessUtils.getProcessName();
        } catch (Throwable e) {
            com.taldario.stats.EventReporter.report(getApplicationContext(), 711);
        }
    }

    private void initCrashReporter(Application application) {
        // Crash reports carry the app name and a fixed version; the channel defaults to null, the
        // client id is the ChannelInfo channel, and the upload host is read from GlobalConfig on
        // each getServerHost call.
        CrashReporter.init(application, new CrashReporterConfig(this, application.getString(R.string.app_name),
                "1.6.7.1023", "locklocker") {
            @Override
            public String getChannel() {
                return AppUtils.getValue(application, null);
            }

            @Override
            public String getClientId() {
                return ChannelInfo.getChannel(application);
            }

            @Override
            protected String getServerHost() {
                return GlobalConfig.getInstance(application).getCloudHost();
            }

            @Override
            protected CrashReportHandler createEventHandler() {
                return new CrashReportHandler() {
                    @Override
                    public void onEvent(int event, String tag, Bundle bundle) {
                        // Crash events go to the tracker named by their tag.
                        AlexAnalytics.getTracker(tag).logEvent(event, bundle);
                    }
                };
            }
        });
    }

    private void initSolrirelSearch() {
        // Search is configured with the ChannelInfo channel as app id and this application's
        // package name.
        AppConfig.Builder.getInstance()
                .setAppId(ChannelInfo.getChannel(getApplicationContext()))
                .setType((short) 250)
                .setChannel(AppUtils.getValue(getApplicationContext(), ""))
                .setDebug(false)
                .setPackage(getApplicationContext().getPackageName())
                .build(getApplicationContext());
        // Only numeric events are forwarded, to the stats2 EventReporter; onReport and onResult do
        // nothing.
        SearchSdkHolder.getInstance(getApplicationContext()).setDelegate(new SearchDelegate() {
            @Override
            public void onReport(String tag, String action, String category, Bundle extra) {
            }

            @Override
            public void onEvent(int eventId, Bundle bundle) {
                EventReporter.report(eventId, bundle);
            }

            @Override
            public void onResult(Context context, int state, int index) {
            }
        });
    }

    private void initHook() {
    }

    /**
     * Odin configuration: key lookups read NeptuneStorage with the caller's default, channel and
     * device id come from ChannelInfo using UmaSdk's context, and version name and code are fixed.
     */
    public static class AppInfoProvider extends OdinConfig {

        @Override
        public long getLong(String key, long defaultValue) {
            return NeptuneStorage.getLong(key, defaultValue);
        }

        @Override
        public int getInt(String key, int defaultValue) {
            return NeptuneStorage.getInt(key, defaultValue);
        }

        @Override
        public String getString(String key, String defaultValue) {
            return NeptuneStorage.getString(key, defaultValue);
        }

        @Override
        public String getChannel() {
            return ChannelInfo.getChannel(UmaSdk.getContext());
        }

        @Override
        public String getDeviceId() {
            return ChannelInfo.getDeviceId(UmaSdk.getContext());
        }

        @Override
        public String getImei() {
            return AppUtils.getValue(UmaSdk.getContext(), null);
        }

        @Override
        public String getVersionName() {
            return "1.6.7.1023";
        }

        @Override
        public int getVersionCode() {
            return 153;
        }
    }

}
