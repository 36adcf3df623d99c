/*
 * Handles push messages for the locker feature that arrive through the Wasp push SDK.
 * handleMessage parses the JSON body into a LockerPushMessageBean. For module 1 it uses the bean's
 * action to show a notification, post an in-app bus event, or do both through PushActionHelper. It
 * then records the message as handled with PushMessageRecorder. A message returns false without
 * being recorded when it is null, has an empty body, or is an action 2 or 3 push blocked by
 * canShowPush.
 */
package com.taldario.push;

import android.content.Context;
import android.text.TextUtils;

import com.taldario.util.LockerUtils;
import com.wasp.sdk.push.handler.PushMessageHandler;
import com.wasp.sdk.push.handler.PushMessageRecorder;
import com.wasp.sdk.push.model.PushMessage;

import java.util.ArrayList;

import org.json.JSONObject;

public class LockerPushHandler extends PushMessageHandler {
    private final int type = 1;
    private int pushModule = -1;

    public LockerPushHandler(int pushModule) {
        this.pushModule = pushModule;
    }

    @Override
    public boolean handleMessage(PushMessage message, Context context) throws Exception {
        if (message == null) {
            return false;
        }
        ArrayList<PushMessage> list = null;
        boolean result = false;
        if (message != null && !TextUtils.isEmpty(message.mMessageBody)) {
            LockerPushMessageBean bean = parseMessageBody(message.mMessageBody);
            if (bean != null) {
                list = new ArrayList<>();
                // Only module 1 is acted on; a message from any other module skips the switch but
                // is still recorded as handled.
                switch (message.mModule) {
                    case 1:
                        if (bean.action == 1) {
                            PushActionHelper.showNotification(context, bean);
                        } else if (bean.action == 2) {
                            // Action 2 only posts the bus event, and only while the locker is
                            // enabled and not suppressed.
                            if (!canShowPush()) {
                                return false;
                            }
                            PushActionHelper.postPushEvent(context, bean);
                        } else if (bean.action == 3) {
                            PushActionHelper.showNotification(context, bean);
                            // Example: with the locker disabled, an action 3 push shows its
                            // notification, then returns false here before the event is posted or
                            // the message recorded.
                            if (!canShowPush()) {
                                return false;
                            }
                            PushActionHelper.postPushEvent(context, bean);
                        }
                }
                list.add(message);
                result = true;
            }
        }
        // The recorder is called only when the parse path set result to true; in every other case
        // the method returns without recording.
        if (list == null || !result) {
            return result;
        } else {
            PushMessageRecorder.recordHandled(context, list);
        }

        return result;
    }

    /**
     * parse Push json
     */
    private LockerPushMessageBean parseMessageBody(String messageBody) {
        // The bean starts with default values (0 for ints, null for strings). A key that is
        // missing or JSON null keeps its default. Malformed JSON is swallowed, so a default bean
        // is returned and the result is never null.
        LockerPushMessageBean bean = new LockerPushMessageBean();
        try {
            JSONObject jsonObject = new JSONObject(messageBody);
            if (jsonObject != null) {
                if (!jsonObject.isNull("action")) {
                    bean.action = jsonObject.optInt("action");
                }
                if (!jsonObject.isNull("notify_url")) {
                    bean.imgSmallUrl = jsonObject.optString("notify_url");
                }
                if (!jsonObject.isNull("image_url")) {
                    bean.imgBigUrl = jsonObject.optString("image_url");
                }
                if (!jsonObject.isNull("jump_type")) {
                    bean.jump_type = jsonObject.optInt("jump_type");
                }
                if (!jsonObject.isNull("jump_url")) {
                    bean.jump_url = jsonObject.optString("jump_url");
                }
                if (!jsonObject.isNull("title")) {
                    bean.title = jsonObject.optString("title");
                }
                if (!jsonObject.isNull("desc")) {
                    bean.desc = jsonObject.optString("desc");
                }
                // Receive time is stamped only when the body parsed as JSON; for malformed input
                // push_time stays 0.
                bean.push_time = System.currentTimeMillis();
            }
        } catch (Exception e) {
        }
        return bean;
    }


    public boolean canShowPush() {
        // Both LockerUtils conditions must hold: the locker is enabled and the lock is not
        // suppressed.
        return LockerUtils.isEnabled() && !LockerUtils.isLockSuppressed();
    }


}
