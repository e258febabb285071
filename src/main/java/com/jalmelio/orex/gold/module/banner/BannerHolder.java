/*
 * A base ad view that turns its own events into AdAction messages for mListener. A click reports
 * the click on the bound AdEntity, if there is one, and then sends type 23. A successful image
 * load sends type 20 unless loaded is set. Each constructor calls initView() after super, so a
 * subclass that overrides initView() gets its children built at construction.
 */
package com.jalmelio.orex.gold.module.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalmelio.sdk.imageloader.RecyclingImageView;
import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdItemLayout;

public class BannerHolder extends AdItemLayout implements View.OnClickListener, RecyclingImageView.ImageLoadListener {

    /**
     * Checked by loadSuccess(); each subclass sets it back to false in refreshView() for new data.
     */
    public boolean loaded = false;

    @Override
    public void initView() {
        super.initView();
        setOnClickListener(this);
    }

    @Override
    public void loadSuccess() {
        if (loaded) {
            return;
        }
        if (mListener != null) {
            mListener.onAction(new AdAction(20));
        }
    }

    @Override
    public void loadFail() {

    }

    @Override
    public void onClick(View v) {
        if (mData != null) {
            ((AdEntity) mData).reportClick(v, "");
        }
        if (mListener != null) {
            mListener.onAction(new AdAction(23));
        }
    }

    public BannerHolder(Context context) {
        super(context);
        initView();
    }

    public BannerHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
