/*
 * Sets aspectRatio to 1 after the parent constructor has run, overriding the parent's value so the
 * media area is square.
 */
package com.jalmelio.orex.gold.module.templet;

import android.content.Context;

/** Template 49: ImgTextVertTemplet with a square media area. */
public class ImgTextVertSquareTemplet extends ImgTextVertTemplet {
    public ImgTextVertSquareTemplet(Context context) {
        super(context);
        aspectRatio = 1f;
    }
}
