/*
 * Holds two float bounds and one Random shared by all ranges, and maps nextFloat's [0, 1) onto
 * those bounds.
 */
package com.nb.wpfinger.core.effect;

import androidx.annotation.Keep;

import java.util.Random;

/** A float range from config.json; getRandom picks a value in [min, max). */
@Keep
public class Range {
    private static final Random RANDOM = new Random();

    public float min;
    public float max;

    public Range(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getRandom() {
        // For min 2 and max 6, a nextFloat of 0.25 gives 2 + 0.25 × 4 = 3. If max is below min,
        // the value falls in (max, min].
        return min + RANDOM.nextFloat() * (max - min);
    }
}
