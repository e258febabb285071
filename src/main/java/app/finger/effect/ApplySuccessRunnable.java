/*
 * Shows the feedback after an effect is applied in FingerEffectFragment: a short success toast,
 * then an EffectAppliedDialog that cannot be cancelled.
 */
package app.finger.effect;

import android.widget.Toast;

import app.dialog.DismissClickListener;
import app.dialog.EffectAppliedDialog;
import common.util.FragmentLookup;

import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;

public class ApplySuccessRunnable implements Runnable {

    public final FingerEffectFragment fragment;

    public ApplySuccessRunnable(FingerEffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Neither the toast nor the dialog shows once the context is unavailable.
        if (!FragmentLookup.isAvailable((fragment).getContext())) {
            return;
        }
        Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.f_apply_suc), Toast.LENGTH_SHORT).show();
        // Back presses and outside touches are ignored, so the dialog is closed through its close
        // button, which gets a DismissClickListener holding the builder.
        EffectAppliedDialog.EffectAppliedDialogBuilder builder = new EffectAppliedDialog.EffectAppliedDialogBuilder(fragment.getActivity());
        builder.closeButton.setOnClickListener(new DismissClickListener(builder));
        // The builder's rootView becomes the dialog content before the dialog is shown.
        builder.dialog.setContentView(builder.rootView);
        builder.dialog.setCancelable(false);
        builder.dialog.setCanceledOnTouchOutside(false);
        builder.dialog.show();
    }

}
