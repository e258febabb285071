/*
 * A transparent-background dialog whose builder inflates the effect-applied layout, makes the
 * window full width with an ad-shaped height, and, when FragmentLookup.canLoadAd allows it,
 * requests one ad that AdLoadListener places into the ad container. All state sits in public
 * builder fields; dialog, context and adContainer are assigned before the load starts, so the load
 * callback finds them set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.R;

import app.util.android.screen.ScreenUtils;
import common.util.FragmentLookup;

import com.jalmelio.orex.open.GoldFactory;

public class EffectAppliedDialog extends Dialog {


  public EffectAppliedDialog(Context context, int themeResId, DialogListener listener) {
    super(context, themeResId);
  }

  /** Told about the dialog; no caller passes one yet. */
  public interface DialogListener {
  }

  public static class EffectAppliedDialogBuilder {

    public EffectAppliedDialog dialog;
    public View rootView;

    public RelativeLayout adContainer;
    public GoldFactory goldFactory;

    public ImageView closeButton;

    public Context context;

    public EffectAppliedDialogBuilder(Context context) {
      this.context = context;
      // R in this file is androidx.appcompat.R, which is why the app's own layouts and ids below
      // use the full com.mxfinger.magic.R name.
      dialog = new EffectAppliedDialog(context, R.style.Theme_AppCompat_Dialog, null);
      rootView = ((LayoutInflater) context.getSystemService(
              Context.LAYOUT_INFLATER_SERVICE)).inflate(com.mxfinger.magic.R.layout.effect_apply_succeed_dialog, null, false);
      dialog.addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


      WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();

      //动屏幕充满宽度
      attr.width = WindowManager.LayoutParams.MATCH_PARENT;

      //广告图按16:9占位，再加上底部区域的高度
      int adWidth = (((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - ScreenUtils.dp2px(12) * 2);
      // Example: a 1080 px wide screen at 3x density loses 2 × 36 px of margin, giving adWidth
      // 1008 and adHeight 1008 × 9 / 16 = 567 with integer division, then 41 dp is added for the
      // bottom strip.
      int adHeight = (int) (adWidth * 9 / 16);
      attr.height = adHeight + ScreenUtils.dp2px(41);
      dialog.getWindow().setAttributes(attr);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

      adContainer = rootView.findViewById(com.mxfinger.magic.R.id.rl_ad);
      closeButton = rootView.findViewById(com.mxfinger.magic.R.id.iv_close);
      closeButton.setEnabled(true);

      if (this.context != null && FragmentLookup.canLoadAd(this.context)) {
        // goldFactory starts null in every new builder, so this creates one before the single-ad
        // request.
        if (goldFactory == null) {
          goldFactory = new GoldFactory(this.context);
        }
        goldFactory.load("YOUR_AD_PLACEMENT_ID", 1, new AdLoadListener(EffectAppliedDialogBuilder.this));
      }
    }

  }
}
