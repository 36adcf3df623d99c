// Stands in for the maker's wasp push SDK: the push client's start switch (no push server here).
package com.wasp.sdk.push;

public class WaspPushManager {
    private static final WaspPushManager INSTANCE = new WaspPushManager();
    private volatile boolean started;

    public static WaspPushManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
