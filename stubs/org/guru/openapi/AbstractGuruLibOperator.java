// Stand-in for the maker's guru SDK: keep-alive operator that (re)starts the app's charging service and wakes it up.
package org.guru.openapi;

import android.content.Context;

import org.guru.core.log.impl.GuruLog;

public abstract class AbstractGuruLibOperator {
    protected final Context appContext;
    protected final GuruConfig config;
    protected final GuruLog.Logger logger;

    public AbstractGuruLibOperator(Context context, GuruConfig config, GuruLog.Logger logger) {
        this.appContext = context.getApplicationContext();
        this.config = config;
        this.logger = logger;
    }

    protected abstract void startChargingService();

    protected void restartChargingService() {
        if (logger != null) {
            logger.log("guru", "restart charging service");
        }
    }

    protected abstract void onIdle();

    public abstract String getChannel();

    protected void scheduleWakeUp() {
        if (logger != null) {
            logger.log("guru", "wake up, channel " + getChannel());
        }
    }
}
