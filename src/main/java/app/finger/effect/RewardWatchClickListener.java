/*
 * Watch button handler for the reward dialog: it shows the ad through goldReward when one exists,
 * then closes loadingDialog either way.
 */
package app.finger.effect;

import android.view.View;

import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;

public class RewardWatchClickListener implements View.OnClickListener {

    public final FingerEffectFragment fragment;

    public RewardWatchClickListener(FingerEffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.goldReward != null) {
            fragment.goldReward.showAd();
        }
        fragment.loadingDialog.dismiss();
    }

}
