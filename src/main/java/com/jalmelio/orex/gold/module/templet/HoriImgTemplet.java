/*
 * Builds the image-only ad card: one media area inset 12dp on every side, with a mark image at its
 * bottom-left and the ad tag at its bottom-right, and no text. initView builds the views once,
 * from the ModHolder constructor. refreshView loads the cover and the mark for the bound ad, and
 * onAttachedToWindow keeps layoutListener registered exactly once.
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

public class HoriImgTemplet extends ModHolder {

    public VideoPlayerView mediaView;

    public ImageView tagView;

    public RecyclingImageView markView;

    public float aspectRatio= 9f/16f;

    public RelativeLayout container;

    /**
     * Held as a single instance so that onAttachedToWindow can remove it before adding it again.
     */
    public final HoriImgLayoutListener layoutListener = new HoriImgLayoutListener(this);

    public HoriImgTemplet(Context context) {
        super(context);
    }

    public HoriImgTemplet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoriImgTemplet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void initView() {
        super.initView();
        float density = getContext().getResources().getDisplayMetrics().density;
        int  screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        // Full parent width, with the height wrapping the media area and its margins.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        container = new RelativeLayout(getContext());


        tagView = new ImageView(getContext());
        tagView.setScaleType(ImageView.ScaleType.FIT_XY);
        tagView.setImageResource(R.drawable.ad_tag);

        markView = new RecyclingImageView(getContext());

        mediaView = new VideoPlayerView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_XY);
        mediaView.setMediaListener(this);

        // Width is the screen width less the two 12dp side margins, for example 1080 - 2 * 12 * 3
        // = 1008 px at density 3. The height is that width times aspectRatio.
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams((int) (screenWidth - density * 24),
                (int)( aspectRatio *(screenWidth - density * 24)));

        paramsImage.topMargin = (int) (density * 12);
        paramsImage.bottomMargin = (int) (density * 12);
        paramsImage.leftMargin = (int) (density * 12);
        paramsImage.rightMargin = (int) (density * 12);


        // 31x12dp ad tag pinned to the bottom-right of the media area.
        RelativeLayout.LayoutParams paramsTag = new RelativeLayout.LayoutParams((int)(density*31), (int) (density * 12));
        paramsTag.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsTag.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout.LayoutParams paramsMark = new RelativeLayout.LayoutParams(-2, -2);
        paramsMark.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsMark.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams paramsMedia = new RelativeLayout.LayoutParams(-1, -1);

        // The media view goes in first, so the mark and the tag added after it draw on top.
        container.addView(mediaView, paramsMedia);
        container.addView(markView, paramsMark);
        container.addView(tagView, paramsTag);
        addView(container,paramsImage);

        // Taps anywhere on the card go to ModHolder.onClick.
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
    public void refreshView(AdEntity reporter) {
        // A null reporter is ignored before ModHolder.refreshView could dereference it.
        if(reporter ==null){
            return;
        }
        super.refreshView(reporter);
        // The entity that super.refreshView stored in mData must be an AdInfo for this cast.
        mediaView.loadImage(mData.getMainCover(), ((AdInfo)mData).bean.pt);
        markView.setImageUrl(mData.getMark());
    }
}
