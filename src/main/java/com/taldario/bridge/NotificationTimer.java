/*
 * Gives the id mapper a subclass that records each id through the stats event reporter and fixes
 * its offset at 7000.
 */
package com.taldario.bridge;

import com.taldario.notification.config.NotifyIdMapper;
import com.taldario.stats.EventReporter;

public class NotificationTimer extends NotifyIdMapper {

    @Override
    protected void sendNotification(int id) {
        EventReporter.recordEvent(id);
    }

    @Override
    protected int getIdOffset() {
        return 7000;
    }
}
