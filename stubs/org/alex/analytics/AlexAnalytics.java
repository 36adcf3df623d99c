// Stand-in for the maker's alex analytics SDK: logs each event to android.util.Log and keeps a small in-memory record.
package org.alex.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.util.Log;

import org.alex.analytics.biz.logger.api.EventLogger;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlexAnalytics {
    private static final int MAX_RECORDS = 200;
    private static final AlexAnalytics INSTANCE = new AlexAnalytics();
    private static final List<String> records = new ArrayList<>();
    private static final Map<String, EventLogger> trackers = new HashMap<>();
    private static final Map<AlexFlag, Boolean> flags = new EnumMap<>(AlexFlag.class);
    private static volatile boolean enabled = true;
    private static Context context;
    private static b_2 config;
    private static List<Class<? extends Activity>> whiteList = new ArrayList<>();
    private static Listener listener;

    public static abstract class Listener extends Binder {
        public abstract void onStateChanged(Bundle bundle);
    }

    public static void init(Context c) {
        context = c;
    }

    public static AlexAnalytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(int event, Bundle bundle) {
        record("alex", event, bundle);
    }

    public static synchronized EventLogger getTracker(String tag) {
        EventLogger logger = trackers.get(tag);
        if (logger == null) {
            logger = new EventLogger(tag);
            trackers.put(tag, logger);
        }
        return logger;
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static synchronized void setFlag(AlexFlag flag, boolean value) {
        flags.put(flag, value);
    }

    public static void initConfig(Context c, Class<? extends b_2> configClass) {
        try {
            config = configClass.newInstance();
        } catch (Exception e) {
            Log.w("AlexAnalytics", "config " + configClass, e);
        }
    }

    public static void setActivityWhiteList(List<Class<? extends Activity>> activities) {
        whiteList = activities;
    }

    /** The listener is asked once for the app's state, which is then logged as a state event. */
    public static void setListener(Listener l) {
        listener = l;
        Bundle state = new Bundle();
        l.onStateChanged(state);
        record("state", 0, state);
    }

    /** Every logger of this SDK ends here. Nothing is kept while collection is disabled. */
    public static synchronized void record(String tag, Object event, Bundle bundle) {
        if (!enabled) {
            return;
        }
        String line = tag + " " + event + " " + (bundle == null ? "{}" : bundle.toString());
        Log.i("AlexAnalytics", line);
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(line);
    }

    public static synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }
}
