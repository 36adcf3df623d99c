/*
 * Provides one shared background HandlerThread and a lazily created singleton whose TimingTracker
 * is bound to that thread's looper.
 */
package com.taldario.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.HandlerThread;

import com.f.battery.timing.TimingTracker;

@SuppressLint("NewApi")
public class LightWorkManager {

    private TimingTracker queue;
    private static Context appContext;
    private static final HandlerThread workThread = new HandlerThread("light-work");
    private static LightWorkManager instance;

    static {
        // The thread is started when the class loads, before any constructor can ask for its
        // looper.
        workThread.start();
    }

    private LightWorkManager(Context context) {
        // Set only on first construction, since getInstance builds the object once.
        appContext = context.getApplicationContext();
        queue = new TimingTracker(appContext, getWorkThread().getLooper());
    }

    public static synchronized LightWorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new LightWorkManager(context);
        }

        return instance;
    }

    public TimingTracker getQueue() {
        return queue;
    }

    public static HandlerThread getWorkThread() {
        return workThread;
    }
}
