/*
 * Shows images through Glide, center-cropped, with a replaceable placeholder while loading.
 * Callers set the URL and optionally the placeholder with the chainable setters, then call
 * loadUrl; loadDrawable and loadFile take their source directly. Each load first checks the
 * context and does nothing when it is null or a destroyed activity.
 */
package com.nb.finger.magic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.mxfinger.magic.R;

import java.io.File;

public class NetImageView extends AppCompatImageView {
    public String imageUrl;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * constructing context here.
     */
    public Drawable placeholder = getContext().getResources().getDrawable(R.drawable.wallpaper_placeholder);

    public NetImageView(Context context) {
        this(context, null);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the URL; nothing is shown until loadUrl runs.
     */
    public NetImageView setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public NetImageView setPlaceholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public void loadUrl() {
        Context context = getContext();
        if (!isContextAlive(context)) {
            return;
        }
        // Reads imageUrl and placeholder at call time, so changing them later needs another
        // loadUrl.
        Glide.with(context)
            .load(imageUrl)
            .centerCrop()
            .placeholder(placeholder)
            .into(this);
    }

    public void loadDrawable(Drawable drawable) {
        if (!isContextAlive(getContext())) {
            return;
        }
        Glide.with(getContext())
            .load(drawable)
            .centerCrop()
            .placeholder(placeholder)
            .into(this);
    }

    public void loadFile(File file) {
        if (!isContextAlive(getContext())) {
            return;
        }
        Glide.with(getContext())
            .load(file)
            .centerCrop()
            .placeholder(placeholder)
            .into(this);
    }

    // A destroyed hosting activity must not start an image load.
    public final boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        // Only a direct Activity is checked; any other non-null context, including a wrapper
        // around a destroyed activity, counts as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
