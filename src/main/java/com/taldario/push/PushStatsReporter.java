/*
 * Reports push card and notification events for jump types 1, 2 and 3 to two sinks: a numeric
 * event id through EventReporter and a named event through the stats2 EventReporter. Any other
 * jump type records nothing. The one exception is reportShow, which first records the overall show
 * event for every call.
 */
package com.taldario.push;

import com.taldario.stats.EventReporter;


public class PushStatsReporter {

    public static void reportOpen(int jumpType) {

        // Each jump type maps to its own id and name pair; for example, 2 records 1316 and
        // push_card_app_link_open.
        if (1 == jumpType) {
            EventReporter.recordEvent(1313);
            com.taldario.stats2.EventReporter.reportName("push_card_web_view_open");
        } else if (2 == jumpType) {
            EventReporter.recordEvent(1316);
            com.taldario.stats2.EventReporter.reportName("push_card_app_link_open");
        } else if (3 == jumpType) {
            EventReporter.recordEvent(1319);
            com.taldario.stats2.EventReporter.reportName("push_card_update_open");

        }
    }
    public static void reportShow(int jumpType) {
        // Recorded for every shown card before the per-type event, so this total also counts jump
        // types outside 1 to 3.
        EventReporter.recordEvent(1311);
        com.taldario.stats2.EventReporter.reportName("push_card_all_show");
        if (1 == jumpType) {
            EventReporter.recordEvent(1312);
            com.taldario.stats2.EventReporter.reportName("push_card_web_view_show");
        } else if (2 == jumpType) {
            EventReporter.recordEvent(1315);
            com.taldario.stats2.EventReporter.reportName("push_card_app_link_show");
        } else if (3 == jumpType) {
            EventReporter.recordEvent(1318);
            com.taldario.stats2.EventReporter.reportName("push_card_update_show");
        }
    }

    public static void reportDelete(LockerPushMessageBean push) {
        // A null push is ignored; otherwise the delete event follows the bean's jump type.
        if (push == null) {
            return;
        }
        int jumpType = push.jump_type;
        if (1 == jumpType) {
            EventReporter.recordEvent(1324);
            com.taldario.stats2.EventReporter.reportName("push_card_web_view_delete");

        } else if (2 == jumpType) {
            EventReporter.recordEvent(1325);
            com.taldario.stats2.EventReporter.reportName("push_card_app_link_delete");

        } else if (3 == jumpType) {
            EventReporter.recordEvent(1326);
            com.taldario.stats2.EventReporter.reportName("push_card_update_delete");
        }

    }

    /**
     * Same pattern as reportOpen, but with separate ids and push_notify names for opens that come
     * from the system notification.
     */
    public static void reportNotifyOpen(int jumpType) {
        if (1 == jumpType) {
            EventReporter.recordEvent(1314);
            com.taldario.stats2.EventReporter.reportName("push_notify_web_view_open");
        } else if (2 == jumpType) {
            EventReporter.recordEvent(1317);
            com.taldario.stats2.EventReporter.reportName("push_notify_app_link_open");
        } else if (3 == jumpType) {
            EventReporter.recordEvent(1320);
            com.taldario.stats2.EventReporter.reportName("push_notify_update_open");
        }
    }
}
