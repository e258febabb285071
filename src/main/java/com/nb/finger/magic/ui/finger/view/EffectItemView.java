/*
 * Overrides setImageUrl so that loadUrl runs right after the parent's setter, and returns itself
 * so calls can be chained.
 */
package com.nb.finger.magic.ui.finger.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nb.finger.magic.view.NetImageView;

/** An effect or category image that loads as soon as its URL is set. */
public class EffectItemView extends NetImageView {
    public EffectItemView(Context context) {
        super(context);
    }

    public EffectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public NetImageView setImageUrl(String imageUrl) {
        super.setImageUrl(imageUrl);
        loadUrl();
        return this;
    }
}
