package com.syrenor.downloadlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The retry alarm of the service: wakes it for another pass. */
public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.syrenor.downloadlibrary.DOWNLOAD_WAKEUP".equals(intent.getAction())) {
            context.startService(new Intent(context, DownloadService.class));
        }
    }
}
