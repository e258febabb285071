/*
 * Shows a native ad's main cover image filling the container, and serves as that ad's splash
 * holder. The result of the image load drives the reports. A failed load sends type 11, so the
 * loader tries its next entity. A successful load reports exposure to the entity and sends type 10
 * carrying it, but only while exposed is false. Clicks go through CoverClickListener, and destroy
 * and setTimeout do nothing.
 */
package com.jalmelio.orex.gold.module.g;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.sdk.imageloader.RecyclingImageView;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.SplashHolder;

public class SplashCoverView implements RecyclingImageView.ImageLoadListener, SplashHolder {

    public AdInfo entity;
    public ViewGroup container;
    public Context context;
    public RecyclingImageView imageView;

    public AdActionListener listener;

    public SplashCoverView(Context context, AdInfo entity, ViewGroup container, AdActionListener listener) {
        this.context = context;
        this.entity = entity;
        this.container = container;
        this.listener = listener;

        imageView = new RecyclingImageView(context);
        imageView.setImageLoadListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lp);
        container.addView(imageView);

        // The image load starts here, and its result comes back through loadFail or loadSuccess.
        imageView.loadImage(this.entity.getMainCover(), this.entity.getPosterType());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setOnClickListener(new CoverClickListener(this, container));
        // loadSuccess reports only while exposed is false. Setting it to true stops any success report
        // from this view.
        this.entity.exposed = false;
    }

    @Override
    public void loadFail() {
        if (listener != null) {
            listener.a(new AdAction().setType(11));
        }
    }

    @Override
    public void loadSuccess() {
        // Reports exposure to the entity with the container, then sends the ready action carrying
        // the entity, which the loader uses to end the round.
        if (entity != null && !entity.exposed) {
            if (entity != null && container != null) {
                entity.e(container, "");
            }
            if (listener != null) {
                listener.a(new AdAction().setType(10).setData(entity));
            }
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setTimeout() {

    }
}
