/*
 * Builds an ad card in three stacked rows: a header with a 40dp icon and a one-line title, a
 * description of up to two lines, and a media area that shows the cover with a mark image at its
 * bottom-left and the ad tag at its bottom-right. initView creates and wires the child views once,
 * from the ModHolder constructor. refreshView later fills them from the bound ad, and
 * onAttachedToWindow registers layoutListener on the card. Clicks and media events reach the
 * ModHolder handlers because both the card and the media view register this object as their
 * listener.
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

public class BiImgTextTemplet extends ModHolder {

    public RecyclingImageView iconView;

    public TextView titleView;

    public TextView descView;

    public VideoPlayerView mediaView;

    public ImageView tagView;

    public RecyclingImageView markView;

    public RelativeLayout topContainer;

    public RelativeLayout imageContainer;

    public float aspectRatio= 9f/16f;

    /**
     * One instance for the card's life, so that onAttachedToWindow can remove and re-add the same
     * object.
     */
    public final BiImgTextLayoutListener layoutListener = new BiImgTextLayoutListener(this);

    public BiImgTextTemplet(Context context) {
        super(context);
    }

    public BiImgTextTemplet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiImgTextTemplet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        super.initView();
        // Density turns dp values into pixels below; at density 3, a 12dp margin becomes 36 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        int  screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card fills its parent's width and is
        // as tall as its rows.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        topContainer = new RelativeLayout(getContext());

        // topContainer, iconView and descView need ids because the RIGHT_OF and BELOW rules of
        // other children name them.
        topContainer.setId(AndroidUtils.newViewId(R.id.bi_img_temp_top));

        imageContainer = new RelativeLayout(getContext());
        iconView = new RecyclingImageView(getContext());
        iconView.setId(AndroidUtils.newViewId(R.id.bi_img_temp_icon));

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        titleView.setTextColor(Color.parseColor("#1A1A1A"));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        descView = new TextView(getContext());
        descView.setId(AndroidUtils.newViewId(R.id.bi_img_temp_desc));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        descView.setTextColor(Color.parseColor("#5C5C5C"));
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);

        tagView = new ImageView(getContext());
        tagView.setScaleType(ImageView.ScaleType.FIT_XY);
        tagView.setImageResource(R.drawable.ad_tag);

        markView = new RecyclingImageView(getContext());

        mediaView = new VideoPlayerView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_XY);

        mediaView.setMediaListener(this);

        // Header row: full width, 40dp tall, with 12dp margins on the top and both sides, pinned
        // to the top of the card.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                (int) (density * 40));
        params.topMargin = (int) (density * 12);
        params.bottomMargin = 0;
        params.leftMargin = (int) (density * 12);
        params.rightMargin = (int) (density * 12);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Media width is the screen width less the 12dp left and right margins: at 1080 px and
        // density 3 that is 1080 - 72 = 1008 px. Its height multiplies that same width by
        // aspectRatio.
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams((int) (screenWidth - density * 24),
                (int)( aspectRatio *(screenWidth - density * 24)));

        paramsImage.topMargin = 0;
        paramsImage.bottomMargin = (int) (density * 12);
        paramsImage.leftMargin = (int) (density * 12);
        paramsImage.rightMargin = (int) (density * 12);

        // The vertical order comes from this BELOW chain (media under description, description
        // under header), not from the order of the addView calls.
        paramsImage.addRule(RelativeLayout.BELOW, descView.getId());


        // Square 40dp icon, as tall as the header row, at its left edge.
        RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(
                (int) (density * 40), (int) (density * 40));
        paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(-2, -2);
        // The title starts 8dp right of the icon and is centred vertically in the 40dp row.
        paramsTitle.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        paramsTitle.leftMargin = (int) (density * 8);
        paramsTitle.addRule(RelativeLayout.CENTER_VERTICAL);


        RelativeLayout.LayoutParams paramsDesc = new RelativeLayout.LayoutParams(-1, -2);
        paramsDesc.leftMargin = (int) (density * 12);
        paramsDesc.rightMargin = (int) (density * 12);
        paramsDesc.topMargin = (int) (density * 8);
        paramsDesc.bottomMargin = (int) (density * 8);
        paramsDesc.addRule(RelativeLayout.BELOW, topContainer.getId());


        // Ad tag of 31x12dp in the bottom-right corner of the media area.
        RelativeLayout.LayoutParams paramsTag = new RelativeLayout.LayoutParams((int)(density*31), (int) (density * 12));
        paramsTag.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsTag.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout.LayoutParams paramsMark = new RelativeLayout.LayoutParams(-2, -2);
        paramsMark.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsMark.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // The media view fills its container, so paramsImage alone decides the media size.
        RelativeLayout.LayoutParams paramsMedia = new RelativeLayout.LayoutParams(-1, -1);

        topContainer.addView(iconView, paramsIcon);
        topContainer.addView(titleView, paramsTitle);

        imageContainer.addView(mediaView, paramsMedia);
        // Added after the media view, so the mark and the tag draw over it.
        imageContainer.addView(markView, paramsMark);
        imageContainer.addView(tagView, paramsTag);

        addView(topContainer, params);
        addView(descView, paramsDesc);
        addView(imageContainer, paramsImage);

        // The whole card is the click target, handled by ModHolder.onClick.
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
        // A null reporter leaves the current content in place. It has to stop here, before
        // ModHolder.refreshView dereferences it.
        if(reporter ==null){
            return;
        }
        super.refreshView(reporter);
        // super.refreshView has just set mData to the template's entity. This cast requires that
        // entity to be an AdInfo, whose bean.pt goes to the media view along with the cover.
        mediaView.loadImage(mData.getMainCover(), ((AdInfo)mData).bean.pt);
        iconView.setImageUrl(mData.getIcon());
        titleView.setText(mData.getTitle());
        descView.setText(mData.getDesc());
        markView.setImageUrl(mData.getMark());
    }
}
