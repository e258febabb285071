/*
 * Groups three separate Range values, one for each axis of a 3D quantity.
 */
package com.nb.wpfinger.core.effect;

import androidx.annotation.Keep;

@Keep
public class Vector3DRange {
    public Range x;
    public Range y;
    public Range z;

    public Vector3DRange(Range x, Range y, Range z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
