package org.solrirel.config;

/**
 * Search page switches.
 */
public class SearchConfig {
    /** Shows hot words instead of the search history before typing. */
    public static boolean hotWordEnabled = false;
}
