package com.jalmelio.orex.gold.module.templet;

import android.content.Context;

/** Template 48: TextImgVertTemplet with a square media area. */
public class TextImgVertTemplet1 extends TextImgVertTemplet {
    public TextImgVertTemplet1(Context context) {
        super(context);
        ratio = 1f;
    }
}
