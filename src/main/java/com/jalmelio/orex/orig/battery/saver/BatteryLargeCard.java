/*
 * Fills a large native ad card (title, description, icon, main image and mark) from a GoldNativeV2
 * entity, and shows the card only once its main image loads. onFinishInflate binds the child
 * views, sizes the image and hides the card. refreshView then fills the views and starts the image
 * load, whose callbacks loadSuccess and loadFail switch the card between visible and invisible.
 * The close view hides the card with GONE.
 */
package com.jalmelio.orex.orig.battery.saver;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.orex.R;
import com.jalmelio.orex.open.GoldNativeV2;
import com.jalmelio.sdk.imageloader.RecyclingImageView;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.operob.o.Olog;

public class BatteryLargeCard extends NativeCardHolder {

    public RelativeLayout titleLayout;
    public RecyclingImageView iconView;
    public RecyclingImageView imageView;
    public TextView titleView;
    public TextView descView;
    public RecyclingImageView markView;
    public View closeView;
    public float imageHeight;

    public BatteryLargeCard(Context context) {
        super(context);
    }

    public BatteryLargeCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryLargeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BatteryLargeCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void loadSuccess() {
        super.loadSuccess();
        Olog.openLog("battery charge card load image success=====>");
        // Only a successful main-image load makes the card visible, so it is not shown with an
        // empty image area.
        setVisibility(VISIBLE);
    }

    @Override
    public void loadFail() {
        super.loadFail();
        Olog.openLog("battery charge card load image fail=====>");
        // INVISIBLE keeps the card's space in the layout, unlike the GONE set by the close view.
        setVisibility(INVISIBLE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Olog.openLog("battery card finish inflate=====>");
        // The image keeps a 1.9:1 ratio to the screen width less 50 pixels: on a 1080-pixel-wide
        // screen that is (1080-50)/1.9 ≈ 542.1, cast to 542 below.
        imageHeight=(Resources.getSystem().getDisplayMetrics().widthPixels-50)/1.9f;
        titleLayout=(RelativeLayout)findViewById(R.id.large_ad_title_layout);
        iconView=(RecyclingImageView)findViewById(R.id.large_ad_icon);
        imageView=(RecyclingImageView)findViewById(R.id.large_ad_img);
        titleView=(TextView)findViewById(R.id.large_ad_title);
        descView=(TextView)findViewById(R.id.large_ad_desc);
        markView=(RecyclingImageView)findViewById(R.id.large_ad_mark);
        closeView=findViewById(R.id.close);

        // New params replace any size or rules the layout file gave the image, leaving it full
        // width at the computed height.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)imageHeight));
        // Registering the card as listener is what routes loadSuccess and loadFail back to this
        // class.
        imageView.setImageLoadListener(this);
        closeView.setOnClickListener(new CardCloseListener(this));
        setVisibility(INVISIBLE);
    }

    @Override
    public void refreshView(AdEntity entity) {
        // Only GoldNativeV2 data is shown. A null or any other reporter leaves the card
        // unchanged.
        if(entity==null)return;
        if(!(entity instanceof GoldNativeV2))return;
        super.refreshView(entity);
        Olog.openLog("battery charge card refreshing=====>");
        mData = (GoldNativeV2) entity;
        titleLayout.setVisibility(VISIBLE);
        titleView.setText(mData.getTitle());
        descView.setText(mData.getDesc());
        iconView.setImageUrl(mData.getIcon());
        imageView.loadImage(mData.getMainCover(), mData.getPosterType());
        // An empty mark skips the call, so markView keeps whatever image it last showed.
        if (!TextUtils.isEmpty(mData.getMark())) {
            markView.setImageUrl(mData.getMark());
        }
    }
}
