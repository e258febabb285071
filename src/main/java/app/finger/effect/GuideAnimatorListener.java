/*
 * Animator callback for the effect page: it shows the mask while the animation runs. When the
 * animation ends, it restores the guide view, sets the mask by showGuide and may show a one-time
 * tip, tracked by two flags in the comm_prf.xml preferences.
 */
package app.finger.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;

public class GuideAnimatorListener extends AnimatorListenerAdapter {

    public final boolean showGuide;
    public final View guideView;
    public final boolean selected;
    public final FingerEffectFragment fragment;

    public GuideAnimatorListener(FingerEffectFragment fragment, boolean showGuide, View guideView, boolean selected) {
        this.fragment = fragment;
        this.showGuide = showGuide;
        this.guideView = guideView;
        this.selected = selected;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        boolean hasOpenPage = fragment.getContext().getSharedPreferences("comm_prf.xml", Context.MODE_PRIVATE).getBoolean("guide_open_effect_page", false);
        boolean hasClosePage = fragment.getContext().getSharedPreferences("comm_prf.xml", Context.MODE_PRIVATE).getBoolean("guide_close_effect_page", false);
        // Each direction sets its own flag and shows the tip only if the other flag is still
        // unset. On a first show, with both flags false, guide_close_effect_page is set and the
        // tip appears; a later hide sets guide_open_effect_page but shows nothing, and once both
        // flags are true this block is skipped.
        if (!hasClosePage || !hasOpenPage) {
            if (showGuide) {
                fragment.getContext().getSharedPreferences("comm_prf.xml", Context.MODE_PRIVATE).edit().putBoolean("guide_close_effect_page", true).apply();
                if (!hasOpenPage) {
                    fragment.binding.guideTips.setText(!showGuide ? R.string.effect_page_hide_guide : R.string.effect_page_show_guide);
                    fragment.binding.guideTips.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.getContext().getSharedPreferences("comm_prf.xml", Context.MODE_PRIVATE).edit().putBoolean("guide_open_effect_page", true).apply();
                if (!hasClosePage) {
                    fragment.binding.guideTips.setText(!showGuide ? R.string.effect_page_hide_guide : R.string.effect_page_show_guide);
                    fragment.binding.guideTips.setVisibility(View.VISIBLE);
                }

            }
        }
        guideView.setVisibility(View.VISIBLE);
        guideView.setSelected(selected);
        // The mask stays visible after the animation only when showGuide is false.
        fragment.binding.maskView.setVisibility(showGuide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.binding.maskView.setVisibility(View.VISIBLE);
    }
}
