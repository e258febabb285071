/*
 * Handles the ad load started by EffectAppliedDialogBuilder, reading the builder's context,
 * adContainer and dialog fields. When ads arrive it builds a view for the first one, loads its
 * cover and mark images, binds it for clicks, puts it in the container and closes the dialog two
 * seconds later. The other callbacks leave the dialog as it is.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.host.wallpaper.core.utils.WallpaperEffectUtils;
import app.util.android.screen.ScreenUtils;

import com.jalmelio.orex.open.GoldListenerV2;
import com.jalmelio.orex.open.GoldNativeV2;
import com.jalmelio.orex.open.XError;
import com.mxfinger.magic.R;

import java.util.ArrayList;
import java.util.List;

public class AdLoadListener implements GoldListenerV2 {

  public final EffectAppliedDialog.EffectAppliedDialogBuilder holder;

  public AdLoadListener(EffectAppliedDialog.EffectAppliedDialogBuilder holder) {
    this.holder = holder;
  }

  @Override
  public void onAdExposed(GoldNativeV2 goldNativeV2) {

  }

  @Override
  public void goldLoaded(List<GoldNativeV2> list) {
    // A null or empty list returns early, so no view is added and no auto-close is scheduled.
    if (list == null || list.size() <= 0) {
      return;
    } else {
      setAdContainer(holder.context, list.get(0), holder.adContainer);
    }

    //延迟自动关闭并销毁.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // By the time this runs the dialog may already be closed, so it is dismissed only while it
        // is still showing.
        if (holder.dialog != null && holder.dialog.isShowing()) {
          holder.dialog.dismiss();
        }
      }
    }, 2 * 1000);
  }

  @Override
  public void loadFail(XError xError) {
    xError.getErrorCode();
    xError.getErrorMessage();
  }

  @Override
  public void onAdClicked(GoldNativeV2 goldNativeV2) {

  }

  @Override
  public void onVideoStart(GoldNativeV2 goldNativeV2) {

  }

  @Override
  public void onVideoPause(GoldNativeV2 goldNativeV2) {

  }

  @Override
  public void onVideoComplete(GoldNativeV2 goldNativeV2) {

  }

  @Override
  public void onVideoError(GoldNativeV2 goldNativeV2, XError xError) {
    xError.getErrorCode();
    xError.getErrorMessage();
  }

  /**
   * 将广告视图填充到广告容器中.
   */
  private void setAdContainer(Context context, GoldNativeV2 nativeV2, ViewGroup vgAdContainer) {
    // Without a context or a container there is nothing to inflate into or place into, so the ad
    // is dropped.
    if (context == null || vgAdContainer == null) return;

    ViewGroup rootView  = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.effect_apply_succeed_dialog_ad, null);
    ImageView mainCover = rootView.findViewById(R.id.iv_main_cover);
    ImageView markView = rootView.findViewById(R.id.iv_mark);

    if (!TextUtils.isEmpty(nativeV2.getMainCover())) {
      WallpaperEffectUtils.getEffectConfig(context).load(nativeV2.getMainCover()).centerCrop()
              .placeholder((Drawable) null)
              .transform(new RoundedCorners(ScreenUtils.dp2px(8f)))
              .into(mainCover);
    }

    // Without a mark URL the mark image is cleared and made INVISIBLE rather than GONE, so it
    // keeps its layout space.
    if (!TextUtils.isEmpty(nativeV2.getMark())) {
      markView.setVisibility(View.VISIBLE);
      WallpaperEffectUtils.getEffectConfig(context).load(nativeV2.getMark()).centerCrop()
              .placeholder((Drawable) null).into(markView);
    } else {
      markView.setImageResource(R.color.m_transparent);
      markView.setVisibility(View.INVISIBLE);
    }

    ArrayList<View> clickViews = new ArrayList<>();
    clickViews.add(mainCover);
    clickViews.add(markView);

    View adView = nativeV2.bindAdView(rootView, clickViews);
    // The view returned by bindAdView must end up as the only child of the container; it is
    // detached from any other parent first, because a view can have only one parent and addView
    // fails otherwise.
    if (adView.getParent() != vgAdContainer) {
      vgAdContainer.removeAllViews();

      if (adView.getParent() != null) {
        ((ViewGroup) adView.getParent()).removeAllViews();
      }

      vgAdContainer.addView(adView);
    }
  }
}
