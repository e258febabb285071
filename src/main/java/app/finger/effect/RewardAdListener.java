/*
 * Handles reward-ad events for FingerEffectFragment. When an ad loads, it marks the fragment and
 * opens a bottom dialog offering to watch the ad or cancel. When loading fails, and again when the
 * ad closes, it applies the current effect through FingerEffectFragment.applyCurrentEffect; the
 * other events are only logged.
 */
package app.finger.effect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jalmelio.orex.open.RewardActionListener;
import com.jalmelio.orex.open.XError;
import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;

public class RewardAdListener implements RewardActionListener {

    private static final String TAG = "testfinger";

    public final FingerEffectFragment fragment;
    public final Activity activity;

    public RewardAdListener(FingerEffectFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onRewards() {
        Log.e(TAG, "reward ad rewarded==>");
    }

    @Override
    public void onAdLoaded() {
        fragment.adRewarded = true;
        Log.e(TAG, "reward ad loaded==>");
        Context context = activity;
        try {
            // The dialog object is created once and reused, but its content is inflated again on
            // every load, so the buttons are bound to fresh listeners each time.
            if (fragment.loadingDialog == null) {
                fragment.loadingDialog = new Dialog(context, R.style.finger_reward_dialog_style);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.finger_reward_dialog, null);
            fragment.loadingDialog.setContentView(view);
            // 底部弹出，宽度铺满屏幕
            Window window = fragment.loadingDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            // The window spans the full screen width and is 256 dp high; at density 3.0 that is
            // 768 pixels.
            attributes.width = context.getResources().getDisplayMetrics().widthPixels;
            attributes.height = (int) (context.getResources().getDisplayMetrics().density * 256.0F);
            window.setAttributes(attributes);
            ((Button) view.findViewById(R.id.dialog_cancel_btn)).setOnClickListener(new RewardCancelClickListener(fragment, context));
            ((Button) view.findViewById(R.id.dialog_watch_btn)).setOnClickListener(new RewardWatchClickListener(fragment));
            fragment.loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailed(XError xError) {
        Log.e(TAG, "reward ad load fail==>" + xError.getErrorMessage());
        // A load failure applies the effect right away, without showing any dialog.
        FingerEffectFragment.applyCurrentEffect(fragment);
    }

    @Override
    public void onAdError(XError xError) {
        Log.e(TAG, "reward ad error==>" + xError.getErrorMessage());

    }

    @Override
    public void onAdExposed() {
        Log.e(TAG, "reward ad expose==>");

    }

    @Override
    public void onAdClosed() {
        Log.e(TAG, "reward ad close==>");
        FingerEffectFragment.applyCurrentEffect(fragment);
    }

    @Override
    public void onAdClicked() {
        Log.e(TAG, "reward ad click==>");
    }

}
