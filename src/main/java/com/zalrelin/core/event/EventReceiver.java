package com.zalrelin.core.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrelin.core.FantasyCore;

/**
 * Declared in the manifest in the "<pkg>:fantasy" process, so that an agreement event starts that
 * process, where it is handed to EventDispatcher's listeners. Where one process hosts every
 * component, the event goes to them once: here only under the ":fantasy" name, else through the
 * receiver EventDispatcher registers.
 */
public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (FantasyCore.getInstance().isMainProcess()) {
            EventDispatcher.getInstance(context).dispatch(intent.getStringExtra(EventDispatcher.EXTRA_NAME));
        }
    }
}
