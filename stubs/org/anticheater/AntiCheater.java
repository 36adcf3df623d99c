// Stand-in for the maker's anticheater SDK: holds the device-id bridge the app hands in.
package org.anticheater;

public class AntiCheater {
    private static volatile BridgeBase delegate;

    public static void setShumengDelegate(BridgeBase bridge) {
        delegate = bridge;
    }
}
