package org.ellalor.game.jackpot.lucky.wheel;

/**
 * Told when a wheel starts scrolling and when its scrolling has come to rest.
 */
public interface ScrollStateListener {
    void onScrollStarted(WheelView wheel);

    void onScrollFinished(WheelView wheel);
}
