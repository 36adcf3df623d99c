package org.ellalor.game.jackpot.newlucky.reel;

/**
 * Spin outcomes; each constant has one mutable, process-wide points field.
 */
public enum SpinResult {
    NO_WIN,
    WIN,
    BIG_WIN,
    NO_CHANCE;
    
    public int points;
}
