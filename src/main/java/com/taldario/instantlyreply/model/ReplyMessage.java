package com.taldario.instantlyreply.model;

public class ReplyMessage {
    /**
     * True: a reply sent from this view, appended to the message list locally.
     * <p/>
     * False: a received message, taken from the notification.
     */
    public boolean isOutgoing;

    public String text;

    /**
     * Epoch milliseconds. Outgoing replies use System.currentTimeMillis() at send time.
     */
    public long timestamp;
}
