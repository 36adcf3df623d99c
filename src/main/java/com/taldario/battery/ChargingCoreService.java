/*
 * Runs as a sticky started service that hosts the locker, charging reminders, app lock and
 * notification handling. onCreate checks the privacy status first; if it is nonzero, the service
 * marks itself disabled and stops, and every later lifecycle method returns early. Otherwise it
 * starts one "charging" HandlerThread whose looper backs both workHandler, which delivers system
 * broadcasts, and lockHandler, which shows the app lock screen. onStartCommand registers the
 * system receivers once and then dispatches on the intent action, while onEventMainThread handles
 * battery, foreground and posted-notification events from EventBus. A background polling loop
 * watches the top app for app lock; it is coordinated through checkIdle and the static screenOn
 * flag that SystemEventReceiver updates, and onDestroy undoes all of this and quits the shared
 * looper.
 */
package com.taldario.battery;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.service.notification.StatusBarNotification;
import android.support.annotation.Keep;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.taldario.app.LockerApplication;
import com.taldario.applock.apps.AppLockChecker;
import com.taldario.applock.apps.AppLockState;
import com.taldario.applock.prefs.AppLockPrefs;
import com.taldario.battery.wallpaper.ActivityTracker;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.consent.FeatureChecker;
import com.taldario.instantlyreply.AppPackageFilter;
import com.taldario.instantlyreply.NotificationMerger;
import com.taldario.instantlyreply.NotificationReplier;
import com.taldario.instantlyreply.RecentNotificationCache;
import com.taldario.lock.unlock.LockNavigator;
import com.taldario.locker.R;
import com.taldario.locker.launch.LockerLauncher;
import com.taldario.locker.launch.UsageAccessHelper;
import com.taldario.notification.phone.CallStateListener;
import com.taldario.notification.manager.AppListManager;
import com.taldario.notification.manager.NoManageAppStore;
import com.taldario.notification.manager.NoMsgAppStore;
import com.taldario.notification.manager.NotificationRepository;
import com.taldario.notification.manager.NotificationStore;
import com.taldario.notification.manager.NotifyHelper;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.prefs.CleanPrefs;
import com.taldario.push.PushStatsReporter;
import com.taldario.stats.EventReporter;
import com.taldario.util.BatteryNotifyUtils;
import com.taldario.util.DailyCountReporter;
import com.taldario.util.LockerUtils;
import com.taldario.util.MusicNotificationFilter;
import com.taldario.util.drawable.DrawableUtils;
import com.taldario.util.notify.CreditNotifications;
import com.taldario.util.notify.NotificationHelper;
import com.taldario.util.notify.NotifyBroadcastReceiver;
import com.zalrelin.core.FantasyUtils;

import java.util.ArrayList;
import java.util.concurrent.Future;

import org.interlaken.common.thread.BackgroundExecutor;
import org.interlaken.common.utils.PackageUtils;

public final class ChargingCoreService extends Service {

    /**
     * Passed as the flags argument of the three-argument registerReceiver overload, which exists
     * from API 26, so the locker and notify-click receivers do not take broadcasts from other
     * apps.
     */
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Set only when the privacy status blocks the service; onStartCommand, onDestroy and onBind
     * then skip all setup and teardown because the fields were never initialised.
     */
    private boolean disabled;
    /**
     * Guards registerReceivers so that repeated onStartCommand calls register the system receivers
     * only once per service instance.
     */
    private boolean registered = false;
    /**
     * True while no lock-check loop is running. It is volatile because the loop clears it on a
     * background thread, while checkAppLock reads it on the calling thread.
     */
    private volatile boolean checkIdle = true;
    /**
     * Written by SystemEventReceiver on the charging thread and read by the polling loop on an
     * executor thread. It starts true so the loop polls at full rate before any screen broadcast
     * arrives.
     */
    private static volatile boolean screenOn = true;

    /**
     * True from a successful onCreate until onDestroy, so other code can ask whether the service
     * is alive without binding to it.
     */
    public static boolean running = false;
    public static boolean ready = false;

    /**
     * Swallows any exception from startService, such as the one the platform throws when a
     * background app may not start services, so callers need no error handling.
     */
    public static void start(Context context) {
        Intent startServiceIntent = new Intent(context, ChargingCoreService.class);
        try {
            context.startService(startServiceIntent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate() {
        // Even on this early exit, super.onCreate must run before stopSelf; the handlers and
        // receivers stay null, which is why the other lifecycle methods test disabled first.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            disabled = true;

            super.onCreate();
            stopSelf();
            return;
        }

        super.onCreate();

        appContext = getApplicationContext();
        running = true;
        mainHandler = new Handler(getMainLooper());
        // One thread serves both handlers, so package and screen broadcasts and the showing of
        // lock screens run one at a time in arrival order.
        HandlerThread hd = new HandlerThread("charging");
        hd.start();
        workHandler = new Handler(hd.getLooper());
        lockHandler = new ChargingHandler(hd.getLooper());
        systemReceiver = new SystemEventReceiver(this);

        // Starts call-state listening at creation; an ACTION_SERVICE_REGISTER_PHONE_STATE_LISTENER
        // start repeats it later.
        refreshPhoneState();

        // Notification channels must exist on API 26+ before anything is posted, and the two
        // receivers that use the not-exported flag are registered only on the API levels where
        // that overload exists.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.createNotificationChannels(ChargingCoreService.this);

            lockerReceiver = new LockerServiceReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.taldario.action.lockerservice");
            registerReceiver(lockerReceiver, filter, FLAG_RECEIVER_NOT_EXPORTED);

            notifyBroadcastReceiver = new NotifyBroadcastReceiver();
            IntentFilter filterNotify = new IntentFilter();
            filterNotify.addAction("com.taldario.action.NOTIFY_CLICKED");
            registerReceiver(notifyBroadcastReceiver, filterNotify, FLAG_RECEIVER_NOT_EXPORTED);
        }

        // Below API 18 the service is made foreground with a bare notification under ID 0x2a7a,
        // which raises the process priority. The priority field is only set from API 16, where it
        // exists.
        if (Build.VERSION.SDK_INT < 18) {
            try {
                NotificationCompat.Builder builder;
                if (Build.VERSION.SDK_INT >= 26) {
                    builder = new NotificationCompat.Builder(ChargingCoreService.this, "locker_channel_id");
                } else {
                    builder = new NotificationCompat.Builder(ChargingCoreService.this);
                }

                builder.setSmallIcon(R.drawable.icon_push_app);
                Notification notification = builder.build();
                notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                if (Build.VERSION.SDK_INT > 15) {
                    notification.priority = Notification.PRIORITY_MAX;
                }
                startForeground(0x2a7a, notification);

            } catch (Exception e) {
            }
        }

        // Starts the app lock loop right away when the feature is already on, instead of waiting
        // for an ACTION_SERVICE_START_APPLOCK_CHECK intent.
        if (AppLockChecker.isEnabled(appContext)) {
            checkAppLock();
        }
        // Subscribes this service so onEventMainThread receives posted BusEvents; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this, 0);

        EventReporter.recordEvent(1451);
        DailyCountReporter.recordChargeScreen(ChargingCoreService.this);
    }

    /**
     * Synchronized together with the registered flag, so concurrent starts cannot register twice.
     * Both filters are delivered on workHandler, so onReceive runs on the charging thread rather
     * than the main thread.
     */
    private synchronized void registerReceivers() {
        if (registered) {
            return;
        }

        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so the filter only matches them when this
        // scheme is declared.
        pkgFilter.addDataScheme("package");
        try {
            registerReceiver(systemReceiver, pkgFilter, null, workHandler);
        } catch (Exception e) {
        }

        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(Intent.ACTION_SCREEN_OFF);
        systemFilter.addAction(Intent.ACTION_SCREEN_ON);
        systemFilter.addAction(Intent.ACTION_USER_PRESENT);
        systemFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        systemFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        systemFilter.addAction("com.android.deskclock.ALARM_ALERT");
        // A maximum priority only orders this receiver first for ordered broadcasts; it has no
        // effect on normal ones.
        systemFilter.setPriority(Integer.MAX_VALUE);
        try {
            registerReceiver(systemReceiver, systemFilter, null, workHandler);
        } catch (Exception e) {
        }

        ChargingManager.getInstance(this).refresh(appContext);
        // Set even when a registration threw, so a failed registration is not retried on later
        // starts.
        registered = true;
    }

    /**
     * The privacy check is applied again here because a disabled instance may still receive a
     * start before stopSelf takes effect.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (disabled) {
            return super.onStartCommand(intent, flags, startId);
        }

        registerReceivers();

        // With START_STICKY the system may restart the service with a null intent, so only
        // non-null intents are dispatched.
        if (intent != null) {
            String action = intent.getAction();
            if ("ACTION_SERVICE_OPERATION".equals(action)) {
                com.taldario.stats2.EventReporter.reportAction("event_wake_up", "receive_set_activator_alarm");
            } else if ("ACTION_SERVICE_PUSH_MSG".equals(action)) {
                handlePushMessage(intent);
            } else if ("ACTION_SERVICE_ON_SMS_RECEIVE_MSG".equals(action)) {
                // SMS messages need no handling here
            } else if ("ACTION_SERVICE_START_LOCKER".equals(action)) {
                startLocker();
            } else if ("ACTION_SERVICE_START_APPLOCK_CHECK".equals(action)) {
                checkAppLock();
            } else if ("ACTION_SERVICE_FIRST_START_PREPARE".equals(action)) {
                prepareFirstStart();
            } else if ("ACTION_SERVICE_FIRST_START_PREPARE_RELEASE".equals(action)) {
                releaseFirstStartPrepare();
            } else if ("ACTION_SERVICE_GOTO_SETTINGS".equals(action)) {
                openSettings();
            } else if ("ACTION_SERVICE_REGISTER_PHONE_STATE_LISTENER".equals(action)) {
                refreshPhoneState();
            }
        }

        return START_STICKY;
    }

    /**
     * Stops the old listener first so it does not keep receiving call-state callbacks alongside
     * the one fetched next.
     */
    private void refreshPhoneState() {
        if (phoneStateListener != null) {
            stopListenPhoneState(getApplicationContext());
        }

        phoneStateListener = CallStateListener.getInstance(getApplicationContext());
        listenPhoneState(getApplicationContext());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context;
     * otherwise startActivity throws.
     */
    private void openSettings() {
        Intent i = new Intent(ChargingCoreService.this, LockerSettingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("extra_from", 0);
        startActivity(i);
    }

    /**
     * Finishes whatever LockerUtils.getCurrent returns and clears that reference; nothing happens
     * when there is none.
     */
    private void releaseFirstStartPrepare() {
        if (LockerUtils.getCurrent() != null) {
            LockerUtils.getCurrent().finish();
            LockerUtils.clear();
        }
    }

    /**
     * Only moves mode 0 to mode 1; any other mode is left as is, and exceptions from LockerUtils
     * are ignored.
     */
    private void prepareFirstStart() {
        try {
            if (LockerUtils.getMode() == 0) {
                LockerUtils.setMode(1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the loop only when app lock is on and no loop is running. Where usage access is
     * supported, it also waits until access is granted; on devices without that support, the grant
     * check is skipped.
     */
    private void checkAppLock() {
        if (AppLockChecker.isEnabled(appContext)) {
            if (UsageAccessHelper.isUsageAccessSupported()) {
                if (UsageAccessHelper.isUsageAccessGranted(appContext)) {
                    if (checkIdle) {
                        startLockCheckTask();
                    }
                }
            } else {
                if (checkIdle) {
                    startLockCheckTask();
                }
            }
        }
    }

    /**
     * In mode 1 the locker is launched; in mode 0 the mode is only switched to 1 without
     * launching; any other mode does nothing.
     */
    private void startLocker() {
        LockerUtils.prepare(getApplicationContext());
        if (LockerUtils.getMode() == 1) {
            com.taldario.locker.LockerLauncher.launchLocker(this, 1);
        } else if (LockerUtils.getMode() == 0) {
            LockerUtils.setMode(getApplicationContext(), 1);
        }
    }

    /**
     * Missing extras give null strings and, from Bundle.getInt, a jump type of 0, which are still
     * passed on and reported.
     */
    private void handlePushMessage(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        String pushTitle = extras.getString("push_title");
        String jumpUrl = extras.getString("push_jump_url");
        int jumpType = extras.getInt("push_jump_type");
        LockerLauncher.openJumpUrl(getApplicationContext(), pushTitle, jumpUrl, jumpType);
        PushStatsReporter.reportNotifyOpen(jumpType);
    }

    @Override
    public void onDestroy() {
        if (disabled) {
            super.onDestroy();
            return;
        }

        super.onDestroy();

        running = false;

        // unregisterReceiver throws if the receiver was never registered, for example after a
        // failed registration. The field is cleared only on success.
        if (systemReceiver != null) {
            try {
                unregisterReceiver(systemReceiver);
                systemReceiver = null;
            } catch (Exception e) {
            }
        }

        if (Build.VERSION.SDK_INT >= 26) {
            if (lockerReceiver != null) {
                try {
                    unregisterReceiver(lockerReceiver);
                    lockerReceiver = null;
                } catch (Exception e) {
                }
            }
            if (notifyBroadcastReceiver != null) {
                try {
                    unregisterReceiver(notifyBroadcastReceiver);
                    notifyBroadcastReceiver = null;
                } catch (Exception e) {
                }
            }
        }

        // Stops whatever ChargingManager started after the refresh in registerReceivers.
        ChargingManager.getInstance(this).stopAll();

        // cancel(true) interrupts the loop's sleep, which makes the loop return.
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
        if (lockHandler != null) {
            // Drops any lock screen still queued for the charging thread.
            lockHandler.removeMessages(2);
        }
        if (workHandler != null) {
            // Quitting this looper ends the HandlerThread shared with lockHandler, so neither
            // handler processes messages afterwards.
            workHandler.getLooper().quit();
        }
        stopListenPhoneState(getApplicationContext());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both paths return null, so the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (disabled) {
            return null;
        }
        return null;
    }

    /**
     * Failures from the telephony service are ignored, so the service keeps running without
     * call-state updates.
     */
    private void listenPhoneState(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception ignored) {
        }
    }

    /**
     * LISTEN_NONE removes the current phoneStateListener; it must be called before
     * phoneStateListener is replaced.
     */
    private void stopListenPhoneState(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels any earlier task, then submits a loop that runs until app lock is turned off or the
     * task is cancelled.
     * checkIdle is cleared before submit so checkAppLock cannot start a second loop meanwhile.
     */
    private void startLockCheckTask() {
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
        checkIdle = false;
        checkTask = BackgroundExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // App lock is checked on every pass, so turning it off ends the loop within
                    // one sleep interval.
                    if (AppLockChecker.isEnabled(appContext)) {
                        String packageName = AppLockState.getTopPackage(appContext);
                        // While the screen is on and lock is not paused, the loop polls every 300
                        // ms; otherwise it only idles at 500 ms until that changes.
                        if (screenOn && !AppLockPrefs.isPaused(appContext)) {
                            if (AppLockState.isLocked(getApplicationContext(), packageName)
                                    && LockNavigator.isVaultSet(getApplicationContext())) {
                                // Removing any pending message first leaves at most one queued
                                // lock. For example, if two passes 300 ms apart both find a locked
                                // app while the charging thread is busy, showLock runs once, for
                                // the latest package.
                                lockHandler.removeMessages(2);
                                Message msg = lockHandler.obtainMessage();
                                msg.what = 2;
                                msg.obj = packageName;
                                lockHandler.sendMessage(msg);
                            } else if (PackageUtils.isLauncher(appContext, packageName)) {
                                AppLockState.dismissed = false;
                                AppLockState.lastPackage = packageName;
                            }

                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                // Returns without restoring checkIdle. A cancel comes either from
                                // startLockCheckTask, which has already cleared the flag for its
                                // replacement loop, or from onDestroy.
                                return;
                            }
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    } else {
                        break;
                    }
                }
                // Reached only when app lock was turned off, so a later checkAppLock may start a
                // new loop.
                checkIdle = true;
            }
        });
    }

    @Keep
    public void onEventMainThread(BusEvent event) {
        int code = event.type;
        switch (code) {
            // Battery events 301, 302 and 303 are re-posted as 3000001, 3000002 and 3000003, but
            // only when reminders are enabled; 301 also shows the charging notification or info.
            case 301:
                if (BatteryNotifyUtils.isRemindEnabled(this)) {
                    EventBus.getDefault().post(new BusEvent(3000001));
                    BatteryNotifyUtils.notifyChargingOrShowInfo(getApplicationContext());
                }
                break;
            case 302:
                if (BatteryNotifyUtils.isRemindEnabled(this)) {
                    EventBus.getDefault().post(new BusEvent(3000002));
                }
                break;
            case 303:
                if (BatteryNotifyUtils.isRemindEnabled(this)) {
                    EventBus.getDefault().post(new BusEvent(3000003));
                }
                break;
            case 375:
                if (BatteryNotifyUtils.isRemindEnabled(this)) {
                    BatteryNotifyUtils.notifyFullCharging(getApplicationContext());
                }
                break;
            case 602:
                // The event data is expected to be a Notification, which is promoted to foreground
                // under ID 9000, separate from the 0x2a7a notification used below API 18.
                Notification noti = (Notification) event.getData();
                if (noti != null) {
                    try {
                        noti.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                        startForeground(9000, noti);
                    } catch (Exception e) {

                    }
                }
                break;
            case 23:
                // For a removed notification, 851 is posted only when the locker is showing and
                // markPackageRead reports that something changed.
                NotificationInfo removedInfo = (NotificationInfo) event.getData();
                if (AppPackageFilter.isSupported(removedInfo.key)) {
                    boolean changed = RecentNotificationCache.markPackageRead(removedInfo);
                    if (LockerUtils.isLockerShowing() && changed) {
                        EventBus.getDefault().post(new BusEvent(851));
                    }
                }
                break;
            case 20:
                final NotificationInfo ni = (NotificationInfo) event.getData();
                // For music packages, the fields are filled from the remote views. For other
                // notifications without a subtext, the second extracted text is used, or the only
                // one. For example, the texts ["Title", "Body", "More"] give "Body", ["Body"]
                // gives "Body", and an empty list leaves the subtext empty.
                if (MusicNotificationFilter.getMusicPackages().contains(ni.key)) {
                    NotifyHelper.fillNotification(ChargingCoreService.this, ni.remoteViews, ni);
                } else if (TextUtils.isEmpty(ni.contentSubText)) {
                    ArrayList<String> subTitleList = NotifyHelper.extractTexts(ChargingCoreService.this, ni.remoteViews);
                    if (subTitleList.size() > 1) {
                        ni.contentSubText = subTitleList.get(1);
                    } else if (subTitleList.size() == 1) {
                        ni.contentSubText = subTitleList.get(0);
                    }
                }

                if (Build.VERSION.SDK_INT >= 21) {
                    // On API 21+, event.extra holds the StatusBarNotification. A payload with at
                    // least one action and a content intent sets onlyAlertOnce, which later
                    // decides whether the notification enters the recent cache.
                    if (ni.hasWearableExtensions) {
                        ni.payload = NotificationReplier.parseNotification((StatusBarNotification) event.extra);
                        if (ni.payload != null) {
                            if (ni.payload.actions.size() > 0 && ni.payload.contentIntent != null) {
                                ni.onlyAlertOnce = true;
                            }
                        }
                    }
                }

                // Music notifications (the music filter marks them autoCancel) need the all or
                // standalone feature. Others go through
                // merging under the all or merge feature.
                if (ni.autoCancel) {
                    if (FeatureChecker.hasBaseFeatures(ChargingCoreService.this)
                            || FeatureChecker.isFm257Enabled(ChargingCoreService.this)) {
                        NotifyHelper.postNotifyEvent(getApplicationContext(), ni);
                    }
                } else if (FeatureChecker.hasBaseFeatures(ChargingCoreService.this)
                        || FeatureChecker.isFm257Enabled(ChargingCoreService.this)) {
                    // A null result from NotificationMerger.merge stops both the locker post and
                    // the recent-cache update for this notification.
                    if (NotifyHelper.shouldShowNotification(getApplicationContext(), ni)) {
                        NotificationInfo temp = NotificationMerger.merge(ni);
                        if (temp != null) {
                            if (LockerUtils.isLockerShowing()) {
                                NotifyHelper.postNotifyEvent(getApplicationContext(), temp);
                            }
                            // Recent-cache entries need the base or Fm99 feature, a supported
                            // package and the onlyAlertOnce flag set above.
                            if (FeatureChecker.hasBaseFeatures(ChargingCoreService.this)
                                    || FeatureChecker.isFm99Enabled(ChargingCoreService.this)) {
                                if (AppPackageFilter.isSupported(ni.key)) {
                                    if (ni.onlyAlertOnce) {
                                        RecentNotificationCache.addRecent(ChargingCoreService.this, ni);
                                        EventBus.getDefault().post(new BusEvent(851));
                                    }
                                }
                            }
                        }
                    }
                }

                // Notification management runs independently of the display branches above. It
                // requires the feature and the stored "key_is_nc_mg_o" flag (default false), API
                // 21+, some content text or subtext, a non-system package and a clearable status
                // bar notification.
                if (FeatureChecker.hasBaseFeatures(ChargingCoreService.this)
                        || FeatureChecker.isNotificationManageEnabled(ChargingCoreService.this)) {
                    boolean isNcmgOn = CleanPrefs.getCleanFlag(getApplicationContext(), "key_is_nc_mg_o", false);
                    if (isNcmgOn) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            if (ni != null) {
                                StatusBarNotification sbn = (StatusBarNotification) event.extra;
                                if (!(TextUtils.isEmpty(ni.contentText) && TextUtils.isEmpty(ni.contentSubText))) {
                                    if (!NotificationRepository.isSystemPackage(ni.key)) {
                                        if (sbn.isClearable()) {
                                            try {
                                                // getApplicationInfo throws when the package is not
                                                // installed; the catch skips the icon and label but
                                                // still lets the notification be stored below.
                                                ApplicationInfo ai = getPackageManager().getApplicationInfo(ni.key, 0);

                                                // Icons are loaded only while the repository holds
                                                // fewer than 9 entries. The cached drawable is used
                                                // when present; otherwise the app icon is converted
                                                // to a bitmap and cached under the package name.
                                                if (NotificationRepository.size() < 9) {
                                                    BitmapDrawable bd = NotificationStore.getInstance(this).getStore().getCachedDrawable(ni.key);
                                                    if (bd != null) {
                                                        ni.largeIcon = bd.getBitmap();
                                                    } else {
                                                        ni.largeIcon = DrawableUtils.drawableToBitmap(ai.loadIcon(getPackageManager()));
                                                        NotificationStore.getInstance(this).getStore().putCachedDrawable(ni.key, new BitmapDrawable(ni.largeIcon));
                                                    }
                                                }

                                                // The app label stands in for the content text. For
                                                // example, a notification with only a subtext "3
                                                // new" passes the check above, and its content text
                                                // becomes the app's label.
                                                if (TextUtils.isEmpty(ni.contentText)) {
                                                    CharSequence applicationLabel = ai.loadLabel(getPackageManager());
                                                    if (!TextUtils.isEmpty(applicationLabel)) {
                                                        ni.contentText = applicationLabel.toString();
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }

                                            // Apps in NoManageAppStore are left out; all others
                                            // are stored, and then 21 with the ticker and 601 are
                                            // posted.
                                            if (!NoManageAppStore.isNoManageApp(ChargingCoreService.this, ni.key)) {
                                                NotificationRepository.addNotification(this, ni);
                                                EventBus.getDefault().post(new BusEvent(21, ni.ticker));
                                                EventBus.getDefault().post(new BusEvent(601));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the charging thread. Message 2 carries the package name from the polling loop and
     * shows its lock screen with false as the third argument.
     */
    private class ChargingHandler extends Handler {
        public ChargingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                AppLockState.showLock(getApplicationContext(), (String) msg.obj, false);
            }
        }
    }

    private Context appContext;
    private Handler mainHandler;
    private Handler workHandler;
    private Handler lockHandler;
    private SystemEventReceiver systemReceiver;
    private LockerServiceReceiver lockerReceiver;
    private NotifyBroadcastReceiver notifyBroadcastReceiver;
    private CallStateListener phoneStateListener;

    /**
     * Holds the running lock-check loop so that startLockCheckTask and onDestroy can cancel it.
     */
    private Future<?> checkTask;

    /**
     * Registered on workHandler, so onReceive runs on the charging thread; the static screenOn
     * flag it writes is read by the polling loop.
     */
    @SuppressWarnings({"FieldCanBeLocal", "NullableProblems"})
    private static class SystemEventReceiver extends BroadcastReceiver {

        private ChargingCoreService service;
        private SystemEventReceiver(ChargingCoreService s) {
            service = s;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }

            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
                // Credit notifications and event 3000021 are sent only when the feature is
                // supported and the application has finished initialising.
                if (FeatureChecker.isSupported() && LockerApplication.isInitialized()) {
                    CreditNotifications.notifyCreditLogin(context);
                    CreditNotifications.notifyCreditTask(context);
                    EventBus.getDefault().post(new BusEvent(3000021));
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                EventBus.getDefault().post(new BusEvent(335));
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                AppListManager.loadApps(context);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // EXTRA_DATA_REMOVED is false when a package is only being replaced by an update.
                // With the default of true, the package is dropped from NoMsgAppStore unless the
                // extra says its data was kept.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED, true);
                if (replacing) {
                    NoMsgAppStore.removeApp(context, packageName);
                }
            } else if (Intent.ACTION_WALLPAPER_CHANGED.equals(action)) {
                ActivityTracker.getInstance(context).onWallpaperChanged();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // Dialog-close events are ignored in mode 0 with lock disabled and in mode 1, so
                // only mode 0 with lock enabled, or another mode, goes on.
                if (LockerUtils.getMode() == 0 && !LockerUtils.isLockEnabled()) {
                    return;
                }

                if (LockerUtils.getMode() == 1) {
                    return;
                }

                final String reason = intent.getStringExtra("reason");
                // A missing reason and "globalactions" are ignored. "homekey" posts 340.
                // "recentapps" posts 341 immediately, unless mode 0 has lock and recent handling
                // enabled but the recent press is not yet handled, in which case it is only marked
                // pending.
                if (reason == null || reason.equalsIgnoreCase("globalactions")) {
                    return;
                }

                if (reason.equalsIgnoreCase("homekey")) {
                    EventBus.getDefault().post(new BusEvent(340));
                } else if (reason.equalsIgnoreCase("recentapps")) {
                    if (LockerUtils.getMode() == 0 && LockerUtils.isLockEnabled() && LockerUtils.isRecentEnabled()) {
                        if (LockerUtils.isRecentHandled()) {
                            EventBus.getDefault().post(new BusEvent(341));
                        } else {
                            LockerUtils.setRecentPending(true);
                        }
                    } else {
                        EventBus.getDefault().post(new BusEvent(341));
                    }
                }
            } else if ("com.android.deskclock.ALARM_ALERT".equals(action)) {
                // Only records that an alarm is ringing; the pending flag is read elsewhere
                // through LockerUtils.
                LockerUtils.setAlarmPending(true);
            }
        }
    }

}
