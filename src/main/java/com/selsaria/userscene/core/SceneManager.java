package com.selsaria.userscene.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selsaria.userscene.SceneLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Records the scenes of the enabled features while logging runs and scene recording is on. The
 * scenes are kept and handed to the logger in batches of COMMIT_SIZE, or all at once on a forced
 * commit and when logging stops.
 */
public class SceneManager {
    static final int COMMIT_SIZE = 10;
    private static final SceneManager INSTANCE = new SceneManager();

    private final List<Object[]> pending = new ArrayList<>();
    private Context context;
    private SceneLog.Logger logger;
    private boolean sceneEnabled = true;
    private BroadcastReceiver receiver;

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startLogging(Context context, Class<? extends SceneLog.Logger> loggerClass) {
        if (loggerClass == null) {
            return;
        }
        try {
            logger = loggerClass.newInstance();
        } catch (Exception e) {
            return;
        }
        this.context = context.getApplicationContext();
        resync();
    }

    public synchronized void stopLogging() {
        commit(true);
        unregister();
        logger = null;
    }

    public synchronized void setSceneEnabled(boolean enabled) {
        sceneEnabled = enabled;
        resync();
    }

    /** Listens again for the broadcasts of the features that are on now. */
    public synchronized void resync() {
        unregister();
        if (context == null || logger == null || !sceneEnabled) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (SceneFeature feature : SceneFeature.values()) {
            if (feature.enabled) {
                for (String action : feature.actions) {
                    filter.addAction(action);
                }
            }
        }
        if (filter.countActions() == 0) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                record(intent.getAction());
            }
        };
        context.registerReceiver(receiver, filter);
    }

    synchronized void record(String action) {
        SceneFeature feature = SceneFeature.forAction(action);
        if (feature == null || !feature.enabled || logger == null) {
            return;
        }
        String scene = action.substring(action.lastIndexOf('.') + 1).toLowerCase(Locale.US).replaceFirst("^action_", "");
        pending.add(new Object[]{feature.name().toLowerCase(Locale.US), scene, System.currentTimeMillis()});
        commit(false);
    }

    /** Hands the kept scenes to the logger: a full batch, or everything when forced. */
    public synchronized void commit(boolean force) {
        if (logger == null || pending.isEmpty() || (!force && pending.size() < COMMIT_SIZE)) {
            return;
        }
        for (Object[] entry : pending) {
            logger.log((String) entry[0], (String) entry[1], (Long) entry[2]);
        }
        pending.clear();
    }

    private void unregister() {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
    }
}
