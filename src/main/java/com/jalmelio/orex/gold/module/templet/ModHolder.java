/*
 * Base for the ad templates. It binds a GoldTempletMod, exposes that model's entity as mData for
 * the subclasses, and turns clicks, image-load results and media events into numbered AdActions
 * for mListener, each carrying the bound model. Each constructor calls initView right after the
 * superclass constructor, so subclasses build their views there. A subclass's own field
 * initializers have not yet run at that point.
 */
package com.jalmelio.orex.gold.module.templet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beldalin.ad.view.AdAction;
import app.video.player.MediaEventListener;
import com.jalmelio.sdk.imageloader.RecyclingImageView;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdItemLayout;

public class ModHolder extends AdItemLayout
        implements View.OnClickListener,
        RecyclingImageView.ImageLoadListener,
        MediaEventListener {

    /**
     * Set by refreshView and attached to every action sent to mListener; null until the first
     * bind.
     */
    public GoldTempletMod data;

    /**
     * When true, onImgLoaded sends nothing. loadSuccess does not check this flag.
     */
    public boolean suppressImgLoad= false;

    public ModHolder(Context context) {
        super(context);
        initView();
    }

    public ModHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ModHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void onClick(View v) {
        // The click is reported on the entity first and then sent to the listener; each step is
        // skipped when its target is null.
        if (mData != null) {
            ((AdEntity) mData).reportClick(v, "");
        }

        if (mListener != null) {
            mListener.onAction(AdAction.createFrom(30).setData(data));
        }
    }

    @Override
    public void refreshView(AdEntity reporter) {
        // The reporter must be a GoldTempletMod. Any other AdEntity gets through the superclass call and
        // then fails the cast below.
        super.refreshView(reporter);
        // keep the template model and expose its native ad entity as mData
        data = (GoldTempletMod)reporter;
        mData = data.entity;
    }

    @Override
    public void onImgLoaded() {

        if(suppressImgLoad){
            return;
        }

        if (mListener != null) {
            mListener.onAction(AdAction.createFrom(32).setData(data));
        }
    }

    @Override
    public void onImgLoadedFail() {
        if (mListener != null) {
            mListener.onAction(AdAction.createFrom(33).setData(data));
        }
    }

    @Override
    public void onMediaStart() {
        if (mListener != null) {
            mListener.onAction(AdAction.createFrom(35).setData(data));
        }
    }

    @Override
    public void onMediaError() {
        if (mListener != null) {
            mListener.onAction(AdAction.createFrom(37).setData(data));
        }
    }

    @Override
    public void onMediaComplete() {
        if (mListener != null) {
            mListener.onAction(AdAction.createFrom(36).setData(data));
        }
    }

    public void onMediaPause() {
        if (mListener != null) {
            mListener.onAction(AdAction.createFrom(34).setData(data));
        }
    }

    @Override
    public void onMediaPlayClicked(){
    }

    /**
     * Sends the same code as onImgLoaded, and loadFail sends the same code as onImgLoadedFail, so
     * the listener cannot tell the two callback paths apart.
     */
    @Override
    public void loadSuccess(){
        if (mListener != null) {
            mListener.onAction(AdAction.createFrom(32).setData(data));
        }
    }

    @Override
    public void loadFail(){
        if (mListener != null) {
            mListener.onAction(AdAction.createFrom(33).setData(data));
        }
    }

}
