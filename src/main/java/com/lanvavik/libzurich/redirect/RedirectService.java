package com.lanvavik.libzurich.redirect;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by RedirectProvider so the process it runs in is kept while redirects are followed;
 * the provider stops it when no task is left.
 */
public class RedirectService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
