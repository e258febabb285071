/*
 * Sets ratio to 1 after TextImgVertTemplet's constructor, which makes the media area square.
 */
package com.jalmelio.orex.gold.module.templet;

import android.content.Context;

/** Template 48: TextImgVertTemplet with a square media area. */
public class TextImgVertSquareTemplet extends TextImgVertTemplet {
    public TextImgVertSquareTemplet(Context context) {
        super(context);
        ratio = 1f;
    }
}
