// Stand-in for the maker's alex analytics SDK: feature flags of the SDK.
package org.alex.analytics;

public enum AlexFlag {
    ENABLE_ALEX_VALIDATE,
    ENABLE_ALEX_MONITOR,
    ENABLE_TRACK_APP_USE_TIME,
    ENABLE_ACTIVITY_TRACKER_WHITE_LIST
}
