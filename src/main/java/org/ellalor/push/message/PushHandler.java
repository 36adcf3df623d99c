/*
 * Receives push messages from the push SDK and parses those whose type equals messageType into
 * PushCards. Each card then goes to the listener if one exists; otherwise styles 1 and 2 are shown
 * as notifications through NotificationHelper.
 */
package org.ellalor.push.message;

import android.content.Context;
import android.text.TextUtils;

import com.wasp.sdk.push.handler.PushMessageHandler;
import com.wasp.sdk.push.handler.PushMessageHelper;
import com.wasp.sdk.push.model.PushMessage;

import org.ellalor.push.notification.NotificationHelper;

public class PushHandler extends PushMessageHandler {
    /**
     * Small icon passed to NotificationHelper. The no-arg constructor leaves it at 0, which
     * selects the default icon.
     */
    private int iconResId;
    private MessageListener listener;

    public PushHandler() {
    }

    public PushHandler(int iconId) {
        this.iconResId = iconId;
    }

    private void showCard(PushCard card, Context context) {
        if (card.getCardStyle() == 1 || card.getCardStyle() == 2) {
            NotificationHelper.showNotification(context, card, iconResId);
        }
    }

    @Override
    public final boolean handleMessage(PushMessage message, Context context) {
        // Null messages and empty bodies are rejected before any parsing.
        if (message == null || TextUtils.isEmpty(message.mMessageBody)) {
            return false;
        }
        // A matching message is marked handled even when its body fails to parse, and the method
        // returns false in every case.
        if (message.mMessageType == messageType) {
            PushCard card = PushCardParser.parse(message.mMessageBody);
            if (card != null) {
                if (listener != null) {
                    listener.onMessage(card, context);
                } else {
                    // Default implement: show notification
                    showCard(card, context);
                }
            }
            PushMessageHelper.onMessageHandled(context, message);
        }
        return false;
    }

    public interface MessageListener {
        void onMessage(PushCard card, Context context);
    }
}
