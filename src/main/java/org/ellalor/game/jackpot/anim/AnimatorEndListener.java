package org.ellalor.game.jackpot.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener for code that only acts when the animation ends (or is cancelled).
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {
}
