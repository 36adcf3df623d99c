// Stands in for the maker's wasp push SDK client: no push server; deliver() hands a message
// (from the start or a test) to the handler registered for its channel.
package com.wasp.sdk.push;

import android.content.Context;
import android.os.Bundle;

import com.wasp.sdk.push.handler.PushMessageHandler;
import com.wasp.sdk.push.model.PushMessage;

import java.util.HashMap;
import java.util.Map;

public class PushClient {
    public static final int EVENT_RECEIVED = 1;
    private static final PushClient INSTANCE = new PushClient();
    private final Map<String, PushMessageHandler> handlers = new HashMap<>();
    private Context context;
    private WaspConfig config;
    private PushStatsListener statsListener;

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, WaspConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        WaspPushManager.getInstance().start();
    }

    public WaspConfig getConfig() {
        return config;
    }

    public synchronized void registerHandler(String channelId, PushMessageHandler handler) {
        handlers.put(channelId, handler);
    }

    public void setStatsListener(PushStatsListener listener) {
        this.statsListener = listener;
    }

    /** Returns what the channel's handler returns; false when no handler is registered. */
    public boolean deliver(String channelId, PushMessage message) throws Exception {
        PushMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channelId);
        }
        if (handler == null || context == null) {
            return false;
        }
        if (statsListener != null) {
            Bundle params = new Bundle();
            params.putString("channel_s", channelId);
            statsListener.onStatsEvent(EVENT_RECEIVED, params);
        }
        return handler.handleMessage(message, context);
    }
}
