/*
 * Turns the current hour, and which of five slots are non-null, into numeric event ids passed to
 * EventReporter.recordEvent. Both methods are static and keep no state; each call reports only
 * what it sees at that moment.
 */
package com.taldario.stats;

import java.util.Calendar;

public class HourlyStatsReporter {
    public static void reportHourOfDay() {
        // Calendar.getInstance uses the device's default time zone, so the hour is local time.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        // Each band covers one hour, so the id is 1367 plus the hour: 14 falls in the 14–15 band
        // and records 1381, and 23 records 1390. HOUR_OF_DAY is always 0–23, so exactly one branch
        // fires.
        if (hour >= 0 && hour < 1) {
            EventReporter.recordEvent(1367);
        } else if (hour >= 1 && hour < 2) {
            EventReporter.recordEvent(1368);
        } else if (hour >= 2 && hour < 3) {
            EventReporter.recordEvent(1369);
        } else if (hour >= 3 && hour < 4) {
            EventReporter.recordEvent(1370);
        } else if (hour >= 4 && hour < 5) {
            EventReporter.recordEvent(1371);
        } else if (hour >= 5 && hour < 6) {
            EventReporter.recordEvent(1372);
        } else if (hour >= 6 && hour < 7) {
            EventReporter.recordEvent(1373);
        } else if (hour >= 7 && hour < 8) {
            EventReporter.recordEvent(1374);
        } else if (hour >= 8 && hour < 9) {
            EventReporter.recordEvent(1375);
        } else if (hour >= 9 && hour < 10) {
            EventReporter.recordEvent(1376);
        } else if (hour >= 10 && hour < 11) {
            EventReporter.recordEvent(1377);
        } else if (hour >= 11 && hour < 12) {
            EventReporter.recordEvent(1378);
        } else if (hour >= 12 && hour < 13) {
            EventReporter.recordEvent(1379);
        } else if (hour >= 13 && hour < 14) {
            EventReporter.recordEvent(1380);
        } else if (hour >= 14 && hour < 15) {
            EventReporter.recordEvent(1381);
        } else if (hour >= 15 && hour < 16) {
            EventReporter.recordEvent(1382);
        } else if (hour >= 16 && hour < 17) {
            EventReporter.recordEvent(1383);
        } else if (hour >= 17 && hour < 18) {
            EventReporter.recordEvent(1384);
        } else if (hour >= 18 && hour < 19) {
            EventReporter.recordEvent(1385);
        } else if (hour >= 19 && hour < 20) {
            EventReporter.recordEvent(1386);
        } else if (hour >= 20 && hour < 21) {
            EventReporter.recordEvent(1387);
        } else if (hour >= 21 && hour < 22) {
            EventReporter.recordEvent(1388);
        } else if (hour >= 22 && hour < 23) {
            EventReporter.recordEvent(1389);
        } else if (hour >= 23 && hour < 24) {
            EventReporter.recordEvent(1390);
        }
    }

    /**
     * The checks are independent, so any mix of slots produces one event for each non-null slot.
     * All null records nothing, and an empty string still counts as filled.
     */
    public static void reportFilledSlots(String slot1, String slot2, String slot3, String slot4, String slot5) {
        if (slot1 != null) {
            // Ids 1518–1522 follow the parameter order: slot 1 to slot 5.
            EventReporter.recordEvent(1518);
        }
        if (slot2 != null) {
            EventReporter.recordEvent(1519);
        }
        if (slot3 != null) {
            EventReporter.recordEvent(1520);
        }
        if (slot4 != null) {
            EventReporter.recordEvent(1521);
        }
        if (slot5 != null) {
            EventReporter.recordEvent(1522);
        }
    }
}
