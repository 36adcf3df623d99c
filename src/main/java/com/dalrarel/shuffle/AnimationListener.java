package com.dalrarel.shuffle;

import android.animation.AnimatorListenerAdapter;

/**
 * Hears the start and end of a shuffle animation; override only the callbacks needed.
 */
public abstract class AnimationListener extends AnimatorListenerAdapter {
}
