package com.zalrelin.core.event;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts an agreement event ("agree", "passive_agree", "disagree") to every process of the
 * app, where EventDispatcher hands it to its listeners.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(Context context, String name) {
        Intent intent = new Intent(EventDispatcher.getAction(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra(EventDispatcher.EXTRA_NAME, name);
        context.sendBroadcast(intent);
    }
}
