package org.ellalor.account.core.auth;

import android.app.Activity;
import android.content.Intent;

/**
 * The screen a sign-in runs in.
 */
public interface LoginHost {
    Activity getActivity();

    boolean isDestroyed();

    void startActivityForResult(Intent intent, int requestCode);

    void runOnUiThread(Runnable runnable);
}
