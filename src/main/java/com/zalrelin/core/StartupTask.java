package com.zalrelin.core;

import android.content.Context;

import com.zalrelin.core.sync.SyncManager;

/**
 * Started by init() in the main process while the agreement is open and the network is up:
 * watches the consent items and pushes the pending ones to the server.
 */
class StartupTask extends Thread {
    private final Context context;

    StartupTask(Context context) {
        super("fantasy_startup");
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        SyncManager.getInstance().registerObserver(context);
        SyncManager.getInstance().requestSync();
    }
}
