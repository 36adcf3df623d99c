/*
 * Base for per-process lifecycle hooks: it keeps the Application it was built with, and every
 * callback is empty until a subclass overrides it.
 */
package com.taldario.app;

import android.app.Application;
import android.content.res.Configuration;

public class AppDelegate {

    private final Application application;

    protected AppDelegate(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }

    public void onStart() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

}
