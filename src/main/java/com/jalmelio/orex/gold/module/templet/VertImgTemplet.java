/*
 * Builds an image-only ad card with one media container set 12dp in from every edge. The container
 * holds the video player view, with the mark image at its bottom left and the ad tag at its bottom
 * right. initView sizes the container from the screen width, and VertImgLayoutListener resizes it
 * from the card's own width once the card is attached. refreshView loads the cover and the mark
 * from the entity.
 */
package com.jalmelio.orex.gold.module.templet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.video.player.VideoPlayerView;

import com.jalmelio.orex.R;
import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.sdk.imageloader.RecyclingImageView;
import com.beldalin.ad.view.AdEntity;

public class VertImgTemplet extends ModHolder{
    public RelativeLayout container;
    public VideoPlayerView mediaView;
    public ImageView tagView;
    public RecyclingImageView coverImage;
    /**
     * The height is 1.5 times the width, so this container is taller than it is wide.
     */
    public float ratio=1.5f;

    public final VertImgLayoutListener layoutListener = new VertImgLayoutListener(this);

    public VertImgTemplet(Context context) {
        super(context);
    }

    public VertImgTemplet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VertImgTemplet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        float density = getContext().getResources().getDisplayMetrics().density;
        int printWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        container=new RelativeLayout(getContext());
        tagView=new ImageView(getContext());
        tagView.setScaleType(ImageView.ScaleType.FIT_XY);
        tagView.setImageResource(R.drawable.ad_tag);
        coverImage=new RecyclingImageView(getContext());
        mediaView =new VideoPlayerView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_XY);
        mediaView.setMediaListener(this);

        // First size before layout: a 1080px screen at density 3 gives 1008 wide and 1.5 * 1008 =
        // 1512 high.
        RelativeLayout.LayoutParams containerParams=new RelativeLayout.LayoutParams((int)(printWidth-24*density),(int)(ratio*(printWidth-24*density)));
        // The 12dp side margins add up to the 24dp the layout listener subtracts from the card
        // width.
        containerParams.topMargin=containerParams.bottomMargin=containerParams.rightMargin=containerParams.leftMargin=(int)(12*density);

        RelativeLayout.LayoutParams tagParams =new RelativeLayout.LayoutParams((int)(31*density),(int)(12*density));
        tagParams.addRule(ALIGN_PARENT_BOTTOM);
        tagParams.addRule(ALIGN_PARENT_RIGHT);

        RelativeLayout.LayoutParams logoPamams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        logoPamams.addRule(ALIGN_PARENT_BOTTOM);
        logoPamams.addRule(ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams snudsParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // Children are drawn in the order they are added, so both small images sit over the media
        // view.
        container.addView(mediaView,snudsParams);
        container.addView(coverImage,logoPamams);
        container.addView(tagView,tagParams);
        this.addView(container,containerParams);
        this.setOnClickListener(this);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One listener per card, however often the card is attached again.
        this.removeOnLayoutChangeListener(layoutListener);
        this.addOnLayoutChangeListener(layoutListener);
    }

    @Override
    public void refreshView(AdEntity data) {
        // A null entity is ignored, and the views keep what they showed before.
        if(data==null)return;
        super.refreshView(data);
        // mData is read only after super.refreshView(data), and is cast to AdInfo for info.pt.
        mediaView.loadImage(mData.getMainCover(),((AdInfo)mData).info.pt);
        coverImage.setImageUrl(mData.getMark());
    }

}
