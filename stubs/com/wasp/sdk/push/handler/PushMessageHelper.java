// Stands in for the maker's wasp push SDK: marks one message handled.
package com.wasp.sdk.push.handler;

import android.content.Context;

import com.wasp.sdk.push.model.PushMessage;

import java.util.Collections;

public class PushMessageHelper {
    public static void onMessageHandled(Context context, PushMessage message) {
        PushMessageRecorder.recordHandled(context, Collections.singletonList(message));
    }
}
