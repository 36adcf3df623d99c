package org.solrirel.config;

/**
 * Build flavour switches of the search browser.
 */
public class FeatureFlags {
    /** True only in the stand-alone home build, which keeps no history and has its own home. */
    public static boolean homeVersion = false;
    /** Shows app and game channels in the strip too. */
    public static boolean showAllChannels = false;
}
