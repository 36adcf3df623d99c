package org.solrirel.searchbrowser.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Search screens left for the search page, so "close all" can finish them together.
 */
public class SearchActivityStack {
    private static final SearchActivityStack instance = new SearchActivityStack();
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static SearchActivityStack getInstance() {
        return instance;
    }

    public synchronized void register(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /** Finishes every registered screen still alive; with clear the stack is emptied too. */
    public synchronized void closeAll(boolean clear) {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        if (clear) {
            activities.clear();
        }
    }
}
