// Stands in for the maker's wasp push SDK: a handler registered for one push channel.
package com.wasp.sdk.push.handler;

import android.content.Context;

import com.wasp.sdk.push.model.PushMessage;

public abstract class PushMessageHandler {
    protected int messageType;

    public abstract boolean handleMessage(PushMessage message, Context context) throws Exception;
}
