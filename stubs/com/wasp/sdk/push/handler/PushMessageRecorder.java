// Stands in for the maker's wasp push SDK: keeps the messages a handler reports as handled.
package com.wasp.sdk.push.handler;

import android.content.Context;

import com.wasp.sdk.push.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMessageRecorder {
    private static final List<PushMessage> handled = new ArrayList<>();

    public static synchronized void recordHandled(Context context, List<PushMessage> messages) {
        handled.addAll(messages);
    }

    public static synchronized List<PushMessage> getHandled() {
        return new ArrayList<>(handled);
    }
}
