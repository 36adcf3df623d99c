/*
 * Main-process lifecycle delegate: when initMainProcess calls onStart, it initializes
 * ChargingManager and starts its services; the other callbacks add nothing to AppDelegate.
 */
package com.taldario.app;

import android.app.Application;
import android.content.res.Configuration;

import com.taldario.battery.ChargingManager;

public class LockerDelegate extends AppDelegate {

    protected LockerDelegate(Application app) {
        super(app);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Application app = getApplication();

        // Initialization comes before the service start, both on the Application passed in.
        ChargingManager.init(app);
        ChargingManager.startServices(app);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
