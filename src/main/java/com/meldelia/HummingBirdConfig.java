package com.meldelia;

import android.content.Context;

import com.hb.proxy.IStatisticsLogger;
import com.hb.proxy.PluginListener;

/**
 * What the host tells HummingBird: the process that loads plug-ins, whether loading is on, and
 * where load results and statistics go. It is built with the Application before its base context
 * is attached, so the constructor only keeps the reference.
 */
public abstract class HummingBirdConfig {
    protected final Context context;

    public HummingBirdConfig(Context context) {
        this.context = context;
    }

    public abstract String getProcessName();

    public abstract boolean isEnabled();

    public abstract String getHomeActivity();

    public abstract PluginListener getPluginListener();

    public abstract IStatisticsLogger getStatisticsLogger();

    public boolean isDebug() {
        return false;
    }

    /** Days after which plug-in files no process uses any more are removed. */
    public int getExpiredDays() {
        return 7;
    }
}
