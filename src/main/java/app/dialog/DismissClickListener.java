/*
 * Click handler that dismisses the builder's dialog when it is showing; a null or already closed
 * dialog is ignored.
 */
package app.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
  public final EffectAppliedDialog.EffectAppliedDialogBuilder holder;

  public DismissClickListener(EffectAppliedDialog.EffectAppliedDialogBuilder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (holder.dialog != null && holder.dialog.isShowing()) {
      holder.dialog.dismiss();
    }
  }
}
