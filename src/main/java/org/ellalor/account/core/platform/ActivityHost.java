package org.ellalor.account.core.platform;

import android.app.Activity;
import android.content.Intent;
import org.ellalor.account.core.auth.LoginHost;

/**
 * A sign-in host backed by an activity.
 */
public class ActivityHost implements LoginHost {
    private final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public boolean isDestroyed() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
