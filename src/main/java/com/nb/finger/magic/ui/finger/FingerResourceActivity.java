/*
 * Hosts a ResourceFragment for a chosen background. The background url and id travel from
 * createIntent's extras into fields in onCreate, and from there into the fragment's arguments
 * under the same keys.
 */
package com.nb.finger.magic.ui.finger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.finger.main.core.common.base.activity.BaseActivity;
import app.finger.main.core.feature.finger.ResourceFragment;

import com.mxfinger.magic.R;

/**
 * 资源界面.
 */
public class FingerResourceActivity extends BaseActivity {
  public String bgUrl;
  public String bgId;

  public static Intent createIntent(Context context, String bgUrl, String bgId) {
    Intent intent = new Intent(context, FingerResourceActivity.class);
    intent.putExtra("bgUrl", bgUrl);
    intent.putExtra("bgId", bgId);
    return intent;
  }

  @Override public boolean isTranslucentStatusBar() {
    return false;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initWindow();
    bgUrl = getIntent().getStringExtra("bgUrl");
    bgId = getIntent().getStringExtra("bgId");
    setContentView(R.layout.finger_resource_activity);

    // The fragment is added only on a fresh start. After recreation the fragment manager restores
    // the existing one, so adding it again would stack a second copy.
    if (savedInstanceState == null) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      Fragment fragment = new ResourceFragment();
      Bundle args = new Bundle();
      args.putString("bgUrl", bgUrl);
      args.putString("bgId", bgId);
      fragment.setArguments(args);
      fragmentTransaction.add(R.id.container_fragment, fragment, null);
      fragmentTransaction.commit();
    }
  }
}
