// Stand-in for the maker's neptune SDK (activation, cloud values, stats): records the activation version and channel at setup and activates the install once.
package org.neptune;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.neptune.activation.ActivationManager;
import org.neptune.bean.ActivationBean;
import org.neptune.stats.NeptuneStatsListener;

public class NeptuneCore {
    private static Context appContext;
    private static NeptuneConfig config;
    private static NeptuneStatsListener statsListener;
    private static ActivationManager.ActivationListener activationListener;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    static Context getContext() {
        return appContext;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("neptune_core", Context.MODE_PRIVATE);
    }

    /** 0 before setup ran; afterwards the version code the app had when it was first set up. */
    public static long getStatus(Context context) {
        return prefs(context).getLong("status", 0L);
    }

    public static void setup(Context context, NeptuneConfig cfg) {
        init(context);
        config = cfg;
        statsListener = cfg.createListener();
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor ed = sp.edit().putString("channel", cfg.getChannel());
        if (sp.getLong("status", 0L) == 0L) {
            try {
                ed.putLong("status", context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (Exception e) {
                Log.w("Neptune", "no version code", e);
            }
        }
        ed.apply();
    }

    /**
     * Once per install, after setup, the listener hears that the install activated: "referrer"
     * when a store installed the app (and handed it its referrer), "install" otherwise.
     */
    public static void setActivationListener(ActivationManager.ActivationListener listener) {
        activationListener = listener;
        final Context context = appContext;
        if (listener == null || context == null || prefs(context).getBoolean("activated", false)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (prefs(context).getBoolean("activated", false)) {
                    return;
                }
                prefs(context).edit().putBoolean("activated", true).apply();
                String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                activationListener.onActivateSuccess(new ActivationBean(installer == null ? "install" : "referrer"));
            }
        });
    }

    /** The cloud's file push (no server here): hands a file it downloaded from {@code url} to the app. */
    public static void deliverFile(String url, String downloadedPath) {
        if (activationListener != null) {
            activationListener.onFileUpdate(url, downloadedPath);
        }
    }

    /** Sends an event to the app's stats listener, or to the log before setup. */
    static void log(int eventId, String tag, Bundle bundle) {
        NeptuneStatsListener l = statsListener;
        if (l != null) {
            l.onEvent(eventId, tag, bundle);
        } else {
            Log.i("Neptune", tag + " " + eventId + " " + bundle);
        }
    }

    public static void logEvent(int eventId, Bundle bundle) {
        log(eventId, "neptune", bundle);
    }
}
