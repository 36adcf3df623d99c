/*
 * Receives one statistics event: four descriptive strings plus a long value.
 */
package org.solrirel.searchbrowserbase.stats;

public interface PickStatsListener {
    void onEvent(String categoryStr, String actionStr, String pageStr, String labelStr, long value);
}
