/*
 * A 60 dp tall banner with a small poster on the left, a title over a one-line description to its
 * right, a mark image near the poster's bottom-left and an ad tag in the bottom-right corner.
 * refreshView() takes only AdInfo data, resets loaded, starts the poster and mark image loads and
 * sets both texts. Poster load callbacks go to BannerHolder, whose loadSuccess() sends the success
 * event.
 */
package com.jalmelio.orex.gold.module.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelio.orex.R;
import com.jalmelio.orex.gold.AndroidUtils;
import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.sdk.imageloader.RecyclingImageView;
import com.beldalin.ad.view.AdEntity;

public class ImgTextBanner extends BannerHolder {

    public RelativeLayout textContainer;

    public ImageView tagView;

    public RecyclingImageView posterView;

    public RecyclingImageView markView;

    public TextView titleView;

    public TextView descView;

    @Override
    public void initView() {
        super.initView();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float density = metrics.density;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The height is fixed at 60 dp, for example 180 pixels at density 3.0, and both the text
        // block and the 40 dp poster are centred vertically within it.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * density));
        setLayoutParams(params);
        // #00000000 is fully transparent, so whatever lies behind the banner shows through.
        setBackgroundColor(Color.parseColor("#00000000"));

        // Holds the title and description so they can be placed together to the right of the
        // poster.
        textContainer = new RelativeLayout(getContext());

        tagView = new ImageView(getContext());
        tagView.setScaleType(ImageView.ScaleType.FIT_XY);
        tagView.setImageResource(R.drawable.ad_tag);

        posterView = new RecyclingImageView(getContext());
        // The poster and title ids are set before any rule refers to them: textContainer and mark
        // place themselves by the poster id, and the description by the title id.
        posterView.setId(AndroidUtils.newViewId(R.id.txt_banner_poster));
        posterView.setImageLoadListener(this);
        posterView.setScaleType(ImageView.ScaleType.FIT_XY);

        titleView = new TextView(getContext());
        titleView.setId(AndroidUtils.newViewId(R.id.txt_banner_title));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(Color.parseColor("#1f2022"));
        // Title and description are each one line, cut with an ellipsis at the end when too long.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        descView = new TextView(getContext());
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descView.setTextColor(Color.parseColor("#787878"));
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);

        markView = new RecyclingImageView(getContext());

        RelativeLayout.LayoutParams textContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The text block sits right of the poster, which takes 80 dp plus a 10 dp margin on each
        // side, so the text starts 100 dp from the left edge.
        textContainerParams.addRule(RelativeLayout.RIGHT_OF, posterView.getId());

        // At density 2.0 the poster box is 160 by 80 pixels with 20-pixel margins.
        RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams((int) (80 * density), (int) (40 * density));
        posterParams.addRule(RelativeLayout.CENTER_VERTICAL);
        posterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        posterParams.leftMargin = (int) (10 * density);
        posterParams.rightMargin = (int) (10 * density);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The description sits 7 dp below the title inside textContainer.
        descParams.addRule(RelativeLayout.BELOW, titleView.getId());
        descParams.topMargin = (int) (7 * density);
        RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        markParams.addRule(RelativeLayout.ALIGN_LEFT, posterView.getId());
        // The mark lines up with the poster's left edge and sits 10 dp above the banner's bottom,
        // not the poster's.
        markParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        markParams.bottomMargin = (int) (10 * density);

        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams((int) (31 * density), (int) (12 * density));
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        textContainer.addView(titleView, titleParams);
        textContainer.addView(descView, descParams);

        addView(posterView, posterParams);
        addView(markView, markParams);
        addView(textContainer, textContainerParams);
        // The tag is added last, so it draws above anything it overlaps.
        addView(tagView, tagParams);
    }

    @Override
    public void refreshView(AdEntity data) {
        // Data that is null or not AdInfo is ignored, and the old texts and images stay shown.
        if (data == null || !(data instanceof AdInfo)) {
            return;
        }
        super.refreshView(data);
        loaded = false;
        mData = (AdInfo) data;

        if (posterView != null) {
            posterView.loadImage(mData.getMainCover(), mData.getPosterType());
        }

        if (markView != null) {
            markView.setImageUrl(mData.getMark());
        }

        if (titleView != null) {
            titleView.setText(mData.getTitle());
        }

        if (descView != null) {
            descView.setText(mData.getDesc());
        }
    }

    public ImgTextBanner(Context context) {
        super(context);
        initView();
    }

    public ImgTextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImgTextBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
