/*
 * Rebases internal notification ids before handing them to the subclass's sendNotification, using
 * getIdOffset() as the new base.
 */
package com.taldario.notification.config;

public abstract class NotifyIdMapper {

    protected NotifyIdMapper() {}

    // ids from 7000 upwards are shifted by the subclass's offset
    private final int offsetId(int innerId) {
        if (innerId >= 7000) {
            innerId = innerId - 7000;
            // Example: with an offset of 9000, inner id 7005 becomes 9005. With the default offset
            // of 7000, every id maps to itself.
            return getIdOffset() + innerId;
        }

        return innerId;
    }

    protected void notifyWithOffset(int innerId) {
        int id = offsetId(innerId);
        sendNotification(id);
    }

    protected int getIdOffset() {
        return 7000;
    }

    protected abstract void sendNotification(int id);
}
