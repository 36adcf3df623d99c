/*
 * Adds to java.util.Random a uniform float in [0, scale) and another between two bounds given in
 * either order.
 */
package com.taldario.booster.view;

import java.util.Random;

public class RangeRandom extends Random {
    public float nextFloatInRange(float a, float b) {
        float min = Math.min(a, b);
        float max = Math.max(a, b);
        float fixed = nextScaledFloat(max - min);
        return fixed + min;
    }

    public float nextScaledFloat(float scale) {
        return nextFloat() * scale;
    }
}
