package com.taldario.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.Settings;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.superman.urlcheck.UrlCheckServer;
import com.taldario.battery.HomeActivity;
import com.taldario.battery.LockerActivity;
import com.taldario.battery.LockerSettingActivity;
import com.taldario.lock.weather.server.WeatherServer;
import com.taldario.locker.LockerLauncher;
import com.taldario.locker.R;
import com.taldario.wallpaper.server.WallpaperServer;

import org.ellalor.account.server.AccountServer;
import org.ellalor.credit.server.CreditServer;
import org.ellalor.game.server.SlotArtServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.standin.consent.ConsentServer;
import org.standin.feedback.FeedbackServer;
import org.standin.update.UpdateServer;

import java.net.BindException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * A user's way in, for tests that run on the real LockerApplication: the server stand-ins come
 * up, the launcher's HomeActivity starts, the consent dialog's Agree is pressed, usage access and
 * the overlay permission are granted through the buttons the home screen shows, and the settings
 * hub (LockerSettingActivity) that the home screen opens comes up.
 */
public final class AppJourney {

    /** Starts the app from the launcher and returns the settings hub it opens. */
    public static LockerSettingActivity openSettings() throws Exception {
        return openSettings(consent -> { });
    }

    /** The same, with {@code beforeAgree} done on the consent dialog before Agree is pressed. */
    public static LockerSettingActivity openSettings(Consumer<Dialog> beforeAgree) throws Exception {
        startServers();
        Application app = RuntimeEnvironment.getApplication();
        // The device's settings app, with its usage access page.
        ComponentName usage = new ComponentName("com.android.settings", "com.android.settings.UsageAccessSettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(usage);
        IntentFilter usageFilter = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        usageFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(usage, usageFilter);
        // A new install: usage access is not granted yet.
        usageAccess(app, AppOpsManager.MODE_IGNORED);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, HomeActivity.class)).setup();
        idle(3);
        beforeAgree.accept(ShadowDialog.getLatestDialog());
        click(ShadowDialog.getLatestDialog(), "Agree");
        idle(5);
        // The usage guide: the system's usage access page opens; the user allows it and comes back.
        home.get().findViewById(R.id.tv_usage_open_btn).performClick();
        usageAccess(app, AppOpsManager.MODE_ALLOWED);
        View popup = home.get().findViewById(R.id.tv_popup_window_open_btn);
        if (popup.getVisibility() == View.VISIBLE) {
            ShadowSettings.setCanDrawOverlays(true);
            popup.performClick();
        }
        home.pause().stop().restart().start().resume();
        idle(3);
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && LockerSettingActivity.class.getName().equals(next.getComponent().getClassName())) {
                LockerSettingActivity settings = Robolectric.buildActivity(LockerSettingActivity.class, next).setup().get();
                idle(2);
                return settings;
            }
        }
        throw new AssertionError("the home screen opened no settings hub");
    }

    private static void usageAccess(Application app, int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    /** Starts the activity that {@code from} started last, as the device would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        idle(1);
        return activity;
    }

    private static ActivityController<LockerActivity> lockerScreen;

    /** The charging lock screen, started the way LockerLauncher.launchLocker starts it. */
    public static LockerActivity openLocker() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the way in started before is left behind
        }
        LockerLauncher.launchLocker(app, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        lockerScreen = Robolectric.buildActivity(LockerActivity.class, next).setup();
        LockerActivity locker = lockerScreen.get();
        idle(2);
        return locker;
    }

    /** Runs the service that the app started (without an action), as the device would, once. */
    public static void runStarted(Class<? extends Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName()) && intent.getAction() == null) {
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** Lets broadcasts reach the services' worker threads and the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            idle(1);
            Thread.sleep(100);
        }
        idle(2);
    }

    /** The lock screen that finished itself (unlocked or dismissed) goes away, as on a device. */
    public static void closeLocker() {
        if (!lockerScreen.get().isFinishing()) {
            throw new AssertionError("the lock screen is still up");
        }
        lockerScreen.pause().stop().destroy();
        idle(1);
    }

    /** The first view under {@code root} of the given class. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Lets requests run and their answers reach the main thread until {@code done} holds (up to 5 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Draws a pattern over the grid's cells (0 top left to 8 bottom right) in one stroke. */
    public static void draw(View grid, int... cells) {
        float w = grid.getWidth() / 3f;
        float h = grid.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (cells[i] % 3 + 0.5f) * w, (cells[i] / 3 + 0.5f) * h, 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** An installed app that the launcher lists, with its launcher activity. */
    public static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /** Lets the main thread run for the given seconds of the app's time. */
    public static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Clicks the view showing {@code text} in the dialog. */
    public static void click(Dialog dialog, String text) {
        View v = find(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        v.performClick();
    }

    /** The visible view under {@code root} that shows {@code text}. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Starts the stand-in servers; one that a test before this one left running serves as well. */
    static void startServers() throws Exception {
        up(AccountServer::start);
        up(CreditServer::start);
        up(WeatherServer::start);
        up(WallpaperServer::start);
        up(UrlCheckServer::start);
        up(SlotArtServer::start);
        up(() -> FeedbackServer.start(18416));
        up(ConsentServer::start);
        up(UpdateServer::start);
    }

    private interface Server {
        void start() throws Exception;
    }

    private static void up(Server server) throws Exception {
        try {
            server.start();
        } catch (BindException e) {
            // a test before this one left it running
        }
    }

    private AppJourney() {
    }
}
