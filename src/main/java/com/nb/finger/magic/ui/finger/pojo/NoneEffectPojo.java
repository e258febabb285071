/*
 * Represents the blank "no effect" choice, with id "0". Its preview is an android.resource URI
 * built from the effect_menu_none drawable's package, type and entry names.
 */
package com.nb.finger.magic.ui.finger.pojo;

import android.content.Context;

import androidx.annotation.Keep;

import com.mxfinger.magic.R;

/**
 * 代表空白特效{@link EffectPojo}
 */
@Keep
public class NoneEffectPojo extends EffectPojo {
    public NoneEffectPojo(Context context) {
        super();
        id = "0";
        StringBuilder sb = new StringBuilder();
        sb.append("android.resource://")
                .append(context.getResources().getResourcePackageName(R.drawable.effect_menu_none)).append("/")
                .append(context.getResources().getResourceTypeName(R.drawable.effect_menu_none)).append("/")
                .append(context.getResources().getResourceEntryName(R.drawable.effect_menu_none));
        preview = sb.toString();
    }

}
