package com.taldario.common.anim;

import android.animation.AnimatorListenerAdapter;

/** Animator listener with empty callbacks; override the ones needed. */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
