/*
 * Cancel button handler for the reward dialog: it closes loadingDialog and shows a toast, without
 * applying the effect or showing the ad.
 */
package app.finger.effect;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;

public class RewardCancelClickListener implements View.OnClickListener {

    public final FingerEffectFragment fragment;
    public final Context context;

    public RewardCancelClickListener(FingerEffectFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Relies on RewardAdListener.onAdLoaded having set loadingDialog before this button could
        // be clicked.
        fragment.loadingDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.tm_theme_reward_video_dialog_cancel_tost), Toast.LENGTH_SHORT).show();
    }

}
