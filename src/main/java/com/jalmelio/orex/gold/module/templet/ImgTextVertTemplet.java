/*
 * Builds a vertical ad card. A full-width media area at the top holds the cover, a mark at its
 * bottom-left and the ad tag at its bottom-right, and under it is a description of up to two
 * lines. There is no title or icon. initView builds the views once, from the ModHolder
 * constructor, and refreshView loads the cover, description and mark. onAttachedToWindow keeps
 * layoutListener registered once.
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

public class ImgTextVertTemplet extends ModHolder {

    public TextView descView;

    public VideoPlayerView mediaView;

    public ImageView tagView;

    public RecyclingImageView markView;

    public float aspectRatio= 9f/16f;

    /**
     * Media area pinned to the top of the card; its id anchors the description beneath it.
     */
    public RelativeLayout bottomContainer;


    /**
     * Single instance, so that removing it in onAttachedToWindow matches the listener added
     * earlier.
     */
    public final ImgTextVertLayoutListener layoutListener = new ImgTextVertLayoutListener(this);

    public ImgTextVertTemplet(Context context) {
        super(context);
    }

    public ImgTextVertTemplet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgTextVertTemplet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        super.initView();
        float density = getContext().getResources().getDisplayMetrics().density;
        int  screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        // Matches the parent's width and wraps the media area plus the description in height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        bottomContainer = new RelativeLayout(getContext());

        // The id is required because paramsDesc places the description BELOW this container.
        bottomContainer.setId(AndroidUtils.newViewId(R.id.img_txt_ver_temp_bot));

        descView = new TextView(getContext());
        descView.setId(AndroidUtils.newViewId(R.id.img_txt_ver_temp_desc));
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

        // Width is the screen width minus 24dp of side margins, e.g. 1080 - 72 = 1008 px at
        // density 3. The height is that width multiplied by aspectRatio.
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams((int) (screenWidth - density * 24),
                (int)( aspectRatio *(screenWidth - density * 24)));

        // Margins are 12dp on the top and sides, plus an 8dp gap below. That gap is the only space
        // between media and description, since paramsDesc's top margin is 0.
        paramsImage.topMargin = (int) (density * 12);
        paramsImage.bottomMargin = (int) (density * 8);
        paramsImage.leftMargin = (int) (density * 12);
        paramsImage.rightMargin = (int) (density * 12);
        paramsImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);


        // The description spans the card width inside 12dp side margins, with 12dp left under it
        // at the bottom of the card.
        RelativeLayout.LayoutParams paramsDesc = new RelativeLayout.LayoutParams(-1, -2);
        paramsDesc.leftMargin = (int) (density * 12);
        paramsDesc.rightMargin = (int) (density * 12);
        paramsDesc.topMargin = 0;
        paramsDesc.bottomMargin = (int) (density * 12);
        paramsDesc.addRule(RelativeLayout.BELOW, bottomContainer.getId());


        // 31x12dp ad tag in the media area's bottom-right corner.
        RelativeLayout.LayoutParams paramsTag = new RelativeLayout.LayoutParams((int)(density*31), (int) (density * 12));
        paramsTag.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsTag.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout.LayoutParams paramsMark = new RelativeLayout.LayoutParams(-2, -2);
        paramsMark.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsMark.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams paramsMedia = new RelativeLayout.LayoutParams(-1, -1);

        // The mark and the tag are added after the media view, so they draw over the cover.
        bottomContainer.addView(mediaView, paramsMedia);
        bottomContainer.addView(markView, paramsMark);
        bottomContainer.addView(tagView, paramsTag);

        addView(bottomContainer, paramsImage);
        addView(descView, paramsDesc);

        // Clicks anywhere on the card go to ModHolder.onClick.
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
        // A null reporter returns early, since ModHolder.refreshView would dereference it.
        if(reporter ==null){
            return;
        }
        super.refreshView(reporter);
        // mData was set by super.refreshView; the cast needs that entity to be an AdInfo.
        mediaView.loadImage(mData.getMainCover(), ((AdInfo)mData).bean.pt);
        descView.setText(mData.getDesc());
        markView.setImageUrl(mData.getMark());
    }
}
