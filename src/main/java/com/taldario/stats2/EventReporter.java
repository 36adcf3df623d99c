/*
 * Sends app events to one shared analytics tracker. Each helper packs its arguments into a Bundle
 * under string keys and passes it, with a numeric event code, to report, which hands both to the
 * tracker. Several helpers share a code, so the keys they set tell their events apart. reportEvent
 * and reportDuration reach the tracker through reportBundle.
 */
package com.taldario.stats2;

import android.os.Bundle;
import android.text.TextUtils;

public class EventReporter {
    /**
     * Created once when the class loads and shared by every static method, so all events go to the
     * tracker obtained for the name given here.
     */
    private static org.alex.analytics.biz.a.a.a_2 tracker = org.alex.analytics.a_2.c("superLocker");

    /**
     * Every Bundle-based helper below ends its work here.
     */
    public static void report(int evt, Bundle bundle) {
        tracker.a(evt, bundle);
    }

    public static void reportSwitch(String evt, boolean value, boolean defValue) {
        tracker.a(evt, value, defValue);
    }

    public static void reportSource(String evt, String source, String provider) {
        tracker.a(evt, source, provider);
    }

    public static void reportName(String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", eventName);
        report(67262581, bundle);
    }

    /**
     * Uses the same event code as reportName. The destination key is added only when to is
     * non-empty, so a null or empty to leaves the key out rather than sending a blank value.
     */
    public static void reportNavigation(String eventName, String from, String to) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", eventName);
        bundle.putString("from_source_s", from);
        if (!TextUtils.isEmpty(to)) {
            bundle.putString("to_destination_s", to);
        }
        report(67262581, bundle);
    }

    public static void reportChecked(String eventName, String from, boolean checked) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", eventName);
        bundle.putString("from_source_s", from);
        bundle.putBoolean("checked_b", checked);
        report(67243125, bundle);
    }

    public static void reportPosition(String eventName, String from, String pos) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", eventName);
        bundle.putString("from_position_s", from);
        bundle.putString("to_position_s", pos);
        report(67241077, bundle);
    }

    public static void reportAction(String eventName, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", eventName);
        bundle.putString("action_s", action);
        report(67244405, bundle);
    }

    public static void reportActionType(String eventName, String action, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", eventName);
        bundle.putString("action_s", action);
        bundle.putString("type_s", type);
        report(67244405, bundle);
    }

    public static void reportBundle(Bundle bundle) {
        report(67240565, bundle);
    }

    public static void reportEvent(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        reportBundle(bundle);
    }

    /**
     * Values outside the open ranges are dropped, but the event is still sent. With the limits
     * from SettingsReporter, a duration of 5000 is kept, while 0 or 7200000 is left out; an
     * interval of 604800000 is left out in the same way.
     */
    public static void reportDuration(String evt, long duration, long interval) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", evt);
        if (duration > 0 && duration < SettingsReporter.MAX_DURATION_VALID) {
            bundle.putLong("duration_l", duration);
        }
        if (interval > 0 && interval < SettingsReporter.MAX_INTERVAL_VALID) {
            bundle.putLong("interval_l", interval);
        }
        reportBundle(bundle);
    }

    /**
     * Unlike most helpers, this one sets no name key, so the trigger string is what identifies the
     * event.
     */
    public static void reportTrigger(String trigger, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("trigger_s", trigger);
        bundle.putString("from_source_s", source);
        report(67262837, bundle);
    }

    public static void reportDestination(String dest) {
        Bundle bundle = new Bundle();
        bundle.putString("to_destination_s", dest);
        EventReporter.report(67241845, bundle);
    }

    public static void reportIndex(String name, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putInt("index_l", index);
        report(67300725, bundle);
    }

}
