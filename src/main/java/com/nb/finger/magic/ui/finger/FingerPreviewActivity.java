/*
 * Shows a full-screen preview of a wallpaper with a finger effect and lets the user apply both.
 * onCreate reads the background path, wallpaper id and effect path from the intent and loads the
 * background. It then starts a PreviewController on the decor view and loads the effect, and every
 * touch is also handed to that controller. Applying launches SetWallpaperActivity for a result,
 * whose code becomes a toast and, on success, this activity's own result. onDestroy detaches the
 * controller.
 */
package com.nb.finger.magic.ui.finger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.effect.particle.EffectLoader;
import app.effect.particle.EffectRenderer;
import app.finger.main.core.common.base.activity.BaseActivity;
import app.finger.main.core.feature.finger.widget.PreviewController;
import app.util.android.screen.ScreenUtils;

import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;
import com.nb.finger.magic.view.NetImageView;
import com.nb.wpfinger.core.SetWallpaperActivity;
import com.umeng.analytics.MobclickAgent;

import common.util.FragmentLookup;

import java.io.File;

public class FingerPreviewActivity extends BaseActivity {
  public String wallpaperId;

  public String effectPath;
  public String bgPath;
  public PreviewController previewController;

  /**
   * These extra keys must match the ones read back in onCreate.
   */
  public static Intent createIntent(Activity activity, String bgPath, String wallpaperId,
      String effectPath) {
    Intent intent = new Intent(activity, FingerPreviewActivity.class);
    intent.putExtra("bgPath", bgPath);
    intent.putExtra("wallpaperId", wallpaperId);
    intent.putExtra("effectPath", effectPath);
    return intent;
  }

  /**
   * Each touch goes to the controller first, and the event still continues through normal dispatch
   * to the views.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    previewController.handleTouch(ev);
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only results from the apply request are handled here. RESULT_OK is passed on to whoever
    // started this activity, while a cancel or any other code only shows a toast.
    if (requestCode == FingerEffectFragment.REQUEST_APPLY) {
      if (resultCode == RESULT_OK) {
        setResult(RESULT_OK);
        FragmentLookup.showToast(this, getString(R.string.f_apply_suc));
      } else if (resultCode == RESULT_CANCELED) {
        FragmentLookup.showToast(this, getString(R.string.f_apply_cancel));
      } else {
        FragmentLookup.showToast(this, getString(R.string.f_apply_error));
      }
    }
  }

  @Override public boolean isNavigationBarHidden() {
    return false;
  }

  @Override public boolean isTranslucentStatusBar() {
    return false;
  }


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initWindow();
    bgPath = getIntent().getStringExtra("bgPath");
    effectPath = getIntent().getStringExtra("effectPath");
    wallpaperId = getIntent().getStringExtra("wallpaperId");
    new StringBuilder().append("effectPath=")
        .append(effectPath)
        .toString();
    setContentView(R.layout.finger_preview_activity);
    findViewById(R.id.back).setOnClickListener(v -> {
      onBackPressed();
    });

    findViewById(R.id.apply_wallpaper_finger).setOnClickListener(view -> {
      // If bgPath does not name an existing file, for instance when it is a url, the apply screen
      // is not opened and a load error is shown instead.
      File bgFile = new File(bgPath);
      if (bgFile.exists()) {
        Intent intent =
            SetWallpaperActivity.createIntent(FingerPreviewActivity.this, bgFile.getAbsolutePath(),
                wallpaperId, effectPath);
        startActivityForResult(intent, FingerEffectFragment.REQUEST_APPLY);
        MobclickAgent.onEvent(FingerPreviewActivity.this,"wp_preview_click_apply");
      } else {
        FragmentLookup.showToast(FingerPreviewActivity.this, getString(R.string.content_load_error));
      }
    });
    findViewById(R.id.preview).setVisibility(View.GONE);
    // Keeps the apply buttons above the navigation bar. With a 48 px stable bottom inset and 4 dp
    // equal to, say, 12 px, the margin becomes 60 px, and with no inset it is a fixed 14 dp.
    getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
      View applyView = findViewById(R.id.apply_layout);
      int stableInsetBottom = insets.getStableInsetBottom();
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) applyView.getLayoutParams();
      if (stableInsetBottom > 0){
        layoutParams.bottomMargin = stableInsetBottom + ScreenUtils.dpToPx(4);
      }else {
        layoutParams.bottomMargin = ScreenUtils.dpToPx(14);
      }

      // The decor view still applies the insets itself.
      return v.onApplyWindowInsets(insets);
    });
    // A path ending in wallpaper.jpeg is read as a local file, and anything else is loaded as a
    // url.
    if (bgPath.endsWith("wallpaper.jpeg")) {
      ((NetImageView) findViewById(R.id.bg)).loadFile(new File(bgPath));
    } else {
      ((NetImageView) findViewById(R.id.bg)).setImageUrl(bgPath).loadUrl();
    }
    // The controller must exist before loadEffect runs, because every loaded effect is handed to
    // it.
    previewController = new PreviewController((ViewGroup) getWindow().getDecorView());
    previewController.start();
    loadEffect(true);
  }


  @SuppressLint("StaticFieldLeak")
  public void loadEffect(final boolean open) {
    // An effect path of "0" means no effect, so null is applied at once without a background load.
    if (!"0".equals(effectPath)) {
      final String path = effectPath;
      new AsyncTask<Void, Void, EffectRenderer>() {
        // Loading runs off the main thread. onPostExecute then applies the result on the main
        // thread, and a null result applies nothing.
        @Override protected EffectRenderer doInBackground(Void... voids) {
          return EffectLoader.loadEffect(path);
        }

        @Override protected void onPostExecute(EffectRenderer fingerEffect) {
          if (fingerEffect != null) {
            applyEffect(fingerEffect, open);
          }
        }
      }.execute();
    } else {
      applyEffect(null, open);
    }
  }

  public void applyEffect(EffectRenderer effect, boolean open) {
    previewController.applyEffect(effect, open);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    previewController.detach();
  }
}
