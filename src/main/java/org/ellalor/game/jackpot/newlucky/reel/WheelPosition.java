/*
 * Identifies one of the three reels when fetching reel data or stopping a wheel.
 */
package org.ellalor.game.jackpot.newlucky.reel;

public enum  WheelPosition {
    LEFT,
    MIDDLE,
    RIGHT
}
