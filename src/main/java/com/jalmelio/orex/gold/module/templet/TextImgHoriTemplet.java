/*
 * Builds a horizontal ad card that mirrors the image-left layout. A fixed 120x80dp media area
 * pinned to the right edge holds the cover, with the ad tag at its bottom-right and a mark at its
 * bottom-left. To its left sits a text block with a one-line title over a description of up to two
 * lines. initView builds the views once, from the ModHolder constructor, and refreshView fills
 * cover, title, description and mark. There is no layout listener and no sizing from the screen
 * width.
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

public class TextImgHoriTemplet extends ModHolder {

    public TextView titleView;

    public TextView descView;

    public VideoPlayerView mediaView;

    public ImageView tagView;

    public RecyclingImageView markView;

    public RelativeLayout imageContainer;

    public RelativeLayout textContainer;


    public TextImgHoriTemplet(Context context) {
        super(context);
    }

    public TextImgHoriTemplet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextImgHoriTemplet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        super.initView();
        float density = getContext().getResources().getDisplayMetrics().density;
        int  screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        imageContainer = new RelativeLayout(getContext());
        textContainer = new RelativeLayout(getContext());

        // imageContainer and titleView need ids because paramsText's LEFT_OF rule and paramsDesc's
        // BELOW rule name them.
        imageContainer.setId(AndroidUtils.newViewId(R.id.txt_img_hori_temp_right));

        titleView = new TextView(getContext());
        titleView.setId(AndroidUtils.newViewId(R.id.txt_img_hori_temp_title));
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

        // A fixed 120x80dp block, for example 360x240 px at density 3. The left margin is 0
        // because the text block keeps an 8dp gap on its right.
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
                (int) (density * 120), (int) (density * 80));
        paramsImage.topMargin = (int) (density * 12);
        paramsImage.bottomMargin = (int) (density * 12);
        paramsImage.rightMargin = (int) (density * 12);
        paramsImage.leftMargin = 0;
        paramsImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


        // The text block's MATCH_PARENT width is cut off at the media area by LEFT_OF. It keeps
        // 12dp from the card's left edge and is centred vertically.
        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(-1, -2);
        paramsText.leftMargin = (int) (density * 12);
        paramsText.rightMargin = (int) (density * 8);
        paramsText.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsText.addRule(RelativeLayout.LEFT_OF, imageContainer.getId());


        // The title sits at the top of the text block, and the description follows it through
        // BELOW.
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

        // The description is added before the title. Positions come from the id rules, not from
        // this order.
        textContainer.addView(descView, paramsDesc);
        textContainer.addView(titleView, paramsTitle);

        imageContainer.addView(mediaView, paramsMedia);
        // Here the tag is added before the mark, so where the two overlap the mark draws on top.
        // The media view still sits beneath both.
        imageContainer.addView(tagView, paramsTag);
        imageContainer.addView(markView, paramsMark);

        // The media area is added first, but LEFT_OF resolves by id, so the text block lands on
        // its left either way.
        addView(imageContainer, paramsImage);
        addView(textContainer, paramsText);

        // The card as a whole forwards taps to ModHolder.onClick.
        this.setOnClickListener(this);

    }

    @Override
    public void refreshView(AdEntity reporter) {
        // Returns on null before ModHolder.refreshView would dereference the reporter.
        if(reporter ==null){
            return;
        }
        super.refreshView(reporter);
        // Casts the entity that super.refreshView placed in mData to AdInfo to read bean.pt for
        // the media view.
        mediaView.loadImage(mData.getMainCover(), ((AdInfo)mData).bean.pt);
        titleView.setText(mData.getTitle());
        descView.setText(mData.getDesc());
        markView.setImageUrl(mData.getMark());
    }

}
