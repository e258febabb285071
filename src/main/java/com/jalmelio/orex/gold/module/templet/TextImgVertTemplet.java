/*
 * Builds an ad card with a description of up to two lines at the top and, below it, a media
 * container. The container holds the video player view, an ad tag image at the bottom right and a
 * mark image at the bottom left. initView sizes the container from the screen width as a first
 * estimate. Once the card is attached, TextImgVertLayoutListener resizes it from the card's real
 * width, and refreshView fills the views from the entity.
 */
package com.jalmelio.orex.gold.module.templet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.player.VideoPlayerView;

import com.jalmelio.orex.R;
import com.jalmelio.orex.gold.AndroidUtils;
import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.sdk.imageloader.RecyclingImageView;
import com.beldalin.ad.view.AdEntity;

public class TextImgVertTemplet extends ModHolder{
    public RelativeLayout container;
    public VideoPlayerView mediaView;
    public ImageView tagView;
    public TextView descView;
    public RecyclingImageView coverImage;
    /**
     * This is the height-to-width ratio of the media container; initView reads it, and so does the
     * layout listener on each horizontal bounds change.
     */
    public float ratio=.5625f;

    public final TextImgVertLayoutListener layoutListener = new TextImgVertLayoutListener(this);

    public TextImgVertTemplet(Context context) {
        super(context);
    }

    public TextImgVertTemplet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextImgVertTemplet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        float density = getContext().getResources().getDisplayMetrics().density;
        // Screen width in pixels, used only for the first size before the card's own width is
        // known.
        int printWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container=new RelativeLayout(getContext());
        descView=new TextView(getContext());
        // The id has to be set before the container's BELOW rule reads descView.getId(), or the
        // rule would refer to no view.
        descView.setId(AndroidUtils.newViewId(R.id.txt_img_ver_temp_desc));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        descView.setTextColor(Color.parseColor("#5C5C5C"));
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        tagView=new ImageView(getContext());
        tagView.setScaleType(ImageView.ScaleType.FIT_XY);
        tagView.setImageResource(R.drawable.ad_tag);
        coverImage=new RecyclingImageView(getContext());
        mediaView =new VideoPlayerView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_XY);
        mediaView.setMediaListener(this);

        // First container size: a 1080px screen at density 3 gives 1080 - 72 = 1008 wide and
        // 0.5625 * 1008 = 567 high.
        RelativeLayout.LayoutParams bigPamams=new RelativeLayout.LayoutParams((int)(printWidth-24*density),(int)(ratio*(printWidth-24*density)));
        bigPamams.topMargin=0;
        // There is no top margin because the description above already has an 8dp bottom margin.
        bigPamams.bottomMargin=bigPamams.rightMargin=bigPamams.leftMargin=(int)(12*density);
        bigPamams.addRule(RelativeLayout.BELOW,descView.getId());
        RelativeLayout.LayoutParams textPamams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textPamams.leftMargin=textPamams.rightMargin=textPamams.topMargin=(int)(12*density);
        textPamams.bottomMargin=(int)(8*density);
        textPamams.addRule(ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams tagParams =new RelativeLayout.LayoutParams((int)(31*density),(int)(12*density));
        tagParams.addRule(ALIGN_PARENT_BOTTOM);
        tagParams.addRule(ALIGN_PARENT_RIGHT);

        RelativeLayout.LayoutParams logoPamams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        logoPamams.addRule(ALIGN_PARENT_BOTTOM);
        logoPamams.addRule(ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams snudsParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);


        // The media view is added first so that the tag and mark images, added after it, are drawn
        // over it.
        container.addView(mediaView, snudsParams);
        container.addView(tagView,tagParams);
        container.addView(coverImage,logoPamams);
        this.addView(descView,textPamams);
        this.addView(container,bigPamams);
        this.setOnClickListener(this);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recomputes the container size whenever this view's horizontal bounds change.
        // One listener per card, however often the card is attached again.
        this.removeOnLayoutChangeListener(layoutListener);
        this.addOnLayoutChangeListener(layoutListener);
    }

    @Override
    public void refreshView(AdEntity data) {
        // A null entity leaves the views showing their previous content.
        if(data==null)return;
        super.refreshView(data);
        // mData is read only after super.refreshView(data) has run, and is cast to AdInfo to pass
        // info.pt along with the main cover.
        mediaView.loadImage(mData.getMainCover(),((AdInfo)mData).info.pt);
        descView.setText(mData.getDesc());
        coverImage.setImageUrl(mData.getMark());
    }

}
