/*
 * Callback reporting when a spin starts and its SpinResult outcome.
 */
package org.ellalor.game.jackpot.newlucky.reel;

public interface SpinListener {
    void onResult(SpinResult spinResult);

    void onStart();
}
