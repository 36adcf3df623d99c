// Stand-in for the maker's guru SDK: receiver of the store's install referrer; hands the referrer to the app.
package org.guru.openapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class AbstractPlayReceiver extends BroadcastReceiver {
    protected abstract void onPlayReferrer(Intent intent, Context context, String referrer);

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (referrer != null) {
            onPlayReferrer(intent, context, referrer);
        }
    }
}
