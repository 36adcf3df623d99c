package org.ellalor.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the web page shown last, so an ad or reward flow can close it when it is done.
 */
public class ActivityController {

    private static final ActivityController INSTANCE = new ActivityController();
    private WeakReference<Activity> current;

    public static ActivityController get() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public void detach(Activity activity) {
        if (current != null && current.get() == activity) {
            current = null;
        }
    }

    public void close() {
        Activity activity = current == null ? null : current.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        current = null;
    }
}
