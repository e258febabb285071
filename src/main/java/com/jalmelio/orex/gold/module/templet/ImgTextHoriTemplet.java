/*
 * Builds a horizontal ad card. A fixed 120x80dp media area on the left holds the cover, a mark at
 * its bottom-left and the ad tag at its bottom-right. To its right sits a text block with a
 * one-line title over a description of up to two lines. initView builds and wires the views once,
 * from the ModHolder constructor, and refreshView fills the cover, title, description and mark
 * from the bound ad. Unlike the full-width cards, nothing here is sized from the screen width, and
 * the class has no layoutListener or onAttachedToWindow override.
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

public class ImgTextHoriTemplet extends ModHolder {

    public TextView titleView;

    public TextView descView;

    public VideoPlayerView mediaView;

    public ImageView tagView;

    public RecyclingImageView markView;

    public RelativeLayout leftContainer;

    public RelativeLayout rightContainer;


    public ImgTextHoriTemplet(Context context) {
        super(context);
    }

    public ImgTextHoriTemplet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgTextHoriTemplet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        super.initView();
        float density = getContext().getResources().getDisplayMetrics().density;
        int  screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        leftContainer = new RelativeLayout(getContext());
        rightContainer = new RelativeLayout(getContext());

        // leftContainer and titleView get ids because paramsText's RIGHT_OF rule and paramsDesc's
        // BELOW rule refer to them.
        leftContainer.setId(AndroidUtils.newViewId(R.id.img_txt_hor_temp_left));

        titleView = new TextView(getContext());
        titleView.setId(AndroidUtils.newViewId(R.id.img_txt_hor_temp_title));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        titleView.setTextColor(Color.parseColor("#5C5C5C"));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        descView = new TextView(getContext());
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        descView.setTextColor(Color.parseColor("#CACACA"));
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);

        tagView = new ImageView(getContext());
        tagView.setScaleType(ImageView.ScaleType.FIT_XY);
        tagView.setImageResource(R.drawable.ad_tag);

        markView = new RecyclingImageView(getContext());

        mediaView = new VideoPlayerView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_XY);

        mediaView.setMediaListener(this);

        // The fixed size does not depend on screen width; at density 2 it is 240x160 px. The right
        // margin is 0 because the text block supplies its own 8dp gap.
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
                (int) (density * 120), (int) (density * 80));
        paramsImage.topMargin = (int) (density * 12);
        paramsImage.bottomMargin = (int) (density * 12);
        paramsImage.leftMargin = (int) (density * 12);
        paramsImage.rightMargin = 0;


        // The text block takes the width left over to the right of the media area, keeps 12dp from
        // the card's right edge, and is centred vertically against the card.
        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(-1, -2);
        paramsText.leftMargin = (int) (density * 8);
        paramsText.rightMargin = (int) (density * 12);
        paramsText.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsText.addRule(RelativeLayout.RIGHT_OF, leftContainer.getId());


        // The title is pinned to the top of the text block, and the description is placed under it
        // by id.
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(-2, -2);
        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);


        RelativeLayout.LayoutParams paramsDesc = new RelativeLayout.LayoutParams(-1, -2);
        paramsDesc.addRule(RelativeLayout.BELOW, titleView.getId());


        RelativeLayout.LayoutParams paramsTag = new RelativeLayout.LayoutParams((int)(density*31), (int) (density * 12));
        paramsTag.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsTag.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout.LayoutParams paramsMark = new RelativeLayout.LayoutParams(-2, -2);
        paramsMark.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsMark.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams paramsMedia = new RelativeLayout.LayoutParams(-1, -1);

        // The media view is added first, so the mark and the tag overlay it.
        leftContainer.addView(mediaView, paramsMedia);
        leftContainer.addView(markView, paramsMark);
        leftContainer.addView(tagView, paramsTag);

        // The description is added before the title. RelativeLayout resolves BELOW by id, so this
        // order does not move either view.
        rightContainer.addView(descView, paramsDesc);
        rightContainer.addView(titleView, paramsTitle);

        addView(leftContainer, paramsImage);
        addView(rightContainer, paramsText);

        // The whole card forwards clicks to ModHolder.onClick.
        this.setOnClickListener(this);

    }

    @Override
    public void refreshView(AdEntity reporter) {
        // Stops on null, before ModHolder.refreshView would dereference the reporter.
        if(reporter ==null){
            return;
        }
        super.refreshView(reporter);
        // Requires the entity that super.refreshView put in mData to be an AdInfo; its bean.pt is
        // passed to the media view with the cover.
        mediaView.loadImage(mData.getMainCover(), ((AdInfo)mData).bean.pt);
        titleView.setText(mData.getTitle());
        descView.setText(mData.getDesc());
        markView.setImageUrl(mData.getMark());
    }
}
