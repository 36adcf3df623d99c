// Stand-in for the maker's alex analytics SDK: the user's switch for analytics collection.
package org.alex.analytics;

public class AnalyticsSwitch {
    public static boolean isEnabled() {
        return AlexAnalytics.isEnabled();
    }

    public static void enable() {
        AlexAnalytics.enable();
    }

    public static void disable() {
        AlexAnalytics.disable();
    }
}
