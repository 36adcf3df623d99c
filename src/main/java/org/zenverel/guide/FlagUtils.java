package org.zenverel.guide;

public final class FlagUtils {

    /**
     * Determine if specific flags are set for an integer representing bit-flags.
     *
     * @param target The target integer
     * @param test The flags to test
     *
     * @return Whether the target contains the test flags.
     */
    public static boolean containsFlags(int target, int test) {
        // All bits of test must be set. A test of 0 always returns true.
        return (target & test) == test;
    }
}
