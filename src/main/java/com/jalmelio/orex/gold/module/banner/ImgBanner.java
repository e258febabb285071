/*
 * A full-width image banner: a poster stretched to a box of screen width by width times ratio, a
 * mark image pinned to the poster's bottom-left and an ad tag pinned to its bottom-right.
 * refreshView() binds only AdInfo data, resets loaded and starts the poster and mark loads. The
 * poster's load callbacks go to BannerHolder, and a layout listener added on attach resizes the
 * poster when the banner's width changes.
 */
package com.jalmelio.orex.gold.module.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalmelio.orex.R;
import com.jalmelio.orex.gold.AndroidUtils;
import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.sdk.imageloader.RecyclingImageView;
import com.beldalin.ad.view.AdEntity;

public class ImgBanner extends BannerHolder {

    /**
     * Poster height over width; on a 1080-pixel-wide screen the poster starts 180 pixels tall
     * (1080 * 0.1667 = 180.036, cut to 180).
     */
    public final float ratio = 0.1667f;

    public ImageView tagView;

    public RecyclingImageView posterView;

    public RecyclingImageView markView;

    @Override
    public void initView() {
        super.initView();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float density = metrics.density;
        // The starting poster width is the full display width in pixels, not the parent's;
        // BannerLayoutListener resizes it later when the horizontal bounds change.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        posterView = new RecyclingImageView(getContext());
        // The poster needs an id because the mark and tag place themselves relative to it.
        posterView.setId(AndroidUtils.newViewId(R.id.img_banner_poster));
        posterView.setScaleType(ImageView.ScaleType.FIT_XY);

        markView = new RecyclingImageView(getContext());

        tagView = new ImageView(getContext());
        tagView.setScaleType(ImageView.ScaleType.FIT_XY);
        tagView.setImageResource(R.drawable.ad_tag);

        RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams((int) (screenWidth), (int) (screenWidth * ratio));
        posterView.setLayoutParams(posterParams);
        posterView.setImageLoadListener(this);

        RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        markParams.addRule(RelativeLayout.ALIGN_BOTTOM, posterView.getId());
        markParams.addRule(RelativeLayout.ALIGN_LEFT, posterView.getId());
        markView.setLayoutParams(markParams);

        // The tag is 31 by 12 dp; at density 2.0 that is 62 by 24 pixels.
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams((int) (31 * density), (int) (12 * density));
        tagParams.addRule(RelativeLayout.ALIGN_BOTTOM, posterView.getId());
        tagParams.addRule(RelativeLayout.ALIGN_RIGHT, posterView.getId());

        addView(posterView, posterParams);
        addView(markView, markParams);
        addView(tagView, tagParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnLayoutChangeListener(new BannerLayoutListener(this));
    }

    @Override
    public void refreshView(AdEntity data) {
        // Data that is null or not AdInfo is ignored, and the previous content stays.
        if (data == null || !(data instanceof AdInfo)) {
            return;
        }
        super.refreshView(data);
        // Cleared so that loadSuccess() does not return early for the new data.
        loaded = false;
        mData = (AdInfo) data;
        if (posterView != null) {
            posterView.loadImage(mData.getMainCover(), mData.getPosterType());
        }

        if (markView != null) {
            markView.setImageUrl(mData.getMark());
        }
    }

    public ImgBanner(Context context) {
        super(context);
        initView();
    }

    public ImgBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImgBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
