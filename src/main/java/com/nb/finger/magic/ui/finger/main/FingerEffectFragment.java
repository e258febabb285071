/*
 * Effect page fragment that keeps two pieces of state side by side. One is the chosen effect,
 * loaded asynchronously by EffectLoader and confirmed in onEffectApplied. The other is the
 * background wallpaper's path and id, taken from the shared WallpaperViewModel or, when nothing is
 * chosen, from the current system wallpaper. Apply sets applyPending and loads a reward ad; the ad
 * listener then calls applyCurrentEffect, which launches SetWallpaperActivity, and the result
 * returns through onActivityResult under REQUEST_APPLY.
 */
package com.nb.finger.magic.ui.finger.main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.jalmelio.orex.open.GoldReward;
import com.mxfinger.magic.R;
import com.nb.finger.magic.base.ui.fragment.BaseFragment;
import com.nb.finger.magic.ui.finger.pojo.CategoryData;
import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.finger.magic.ui.finger.online.OnlineCategoryPojo;
import com.nb.finger.magic.ui.finger.view.tablayout.ZTabLayout;
import com.nb.finger.magic.ui.pojo.SysWallpaperCardPOJO;
import com.nb.finger.magic.view.NetImageView;
import com.nb.finger.magic.view.PageDataLoadStateLayout;
import com.nb.wpfinger.core.SetWallpaperActivity;

import app.effect.particle.EffectRenderer;
import app.finger.effect.ApplySuccessRunnable;
import app.finger.effect.EffectApplyListener;
import app.finger.effect.EffectCategoryAdapter;
import app.finger.effect.EffectLoader;
import app.finger.effect.EffectSelectListener;
import app.finger.effect.EffectViewModel;
import app.finger.effect.GuideAnimatorListener;
import app.finger.effect.RewardAdListener;
import app.finger.effect.SelectedEffect;
import app.finger.main.core.feature.finger.widget.PreviewController;
import app.network.Resource;
import app.pager.PageSwitcher;
import app.wallpaper.SelectedWallpaper;
import app.wallpaper.WallpaperImageLoader;
import app.wallpaper.WallpaperViewModel;
import app.wallpaper.apply.WallpaperFiles;
import app.wallpaper.apply.WallpaperLoadTask;
import common.util.FragmentLookup;
import effect.list.OnlineCategoryAdapter;
import magic.effect.category.RecommendCategory;

/**
 * The effect page: the chosen effect plays live, under the finger, over the chosen wallpaper (or
 * the current one); the tabs below list the effects by category. Apply goes through the reward
 * gate to SetWallpaperActivity.
 */
public class FingerEffectFragment extends BaseFragment implements EffectSelectListener, EffectApplyListener,
        WallpaperFiles.OnWallpaperLoadedListener {
    /**
     * Request code that ties onActivityResult to the launch in applyCurrentEffect; results with
     * other codes are passed over.
     */
    public static final int REQUEST_APPLY = 768;

    /** The page's views. */
    public static class Binding {
        public final View root;
        public final NetImageView background;
        public final FrameLayout preview;
        public final View maskView;
        public final TextView guideTips;
        public final View panel;
        public final View guideView;
        public final View wallpaperButton;
        public final View applyButton;
        public final ZTabLayout tabLayout;
        public final ViewPager2 pager;
        public final PageDataLoadStateLayout loadState;

        /**
         * Looks each view up once from the inflated root; a view missing from the layout leaves
         * its field null.
         */
        public Binding(View root) {
            this.root = root;
            background = root.findViewById(R.id.effect_page_bg);
            preview = root.findViewById(R.id.effect_page_preview);
            maskView = root.findViewById(R.id.effect_page_mask);
            guideTips = root.findViewById(R.id.effect_page_guide_tips);
            panel = root.findViewById(R.id.effect_page_panel);
            guideView = root.findViewById(R.id.effect_page_guide);
            wallpaperButton = root.findViewById(R.id.effect_page_wallpaper);
            applyButton = root.findViewById(R.id.effect_page_apply);
            tabLayout = root.findViewById(R.id.effect_page_tabs);
            pager = root.findViewById(R.id.effect_page_pager);
            loadState = root.findViewById(R.id.effect_page_state);
        }
    }

    /**
     * Non-null from onCreateView until onDestroyView; async callbacks check it for null before
     * they touch any view.
     */
    public Binding binding;
    public EffectViewModel effectViewModel;
    public WallpaperViewModel wallpaperViewModel;
    public EffectCategoryAdapter categoryAdapter;
    public PreviewController previewController;
    /**
     * Makes onCategories add the online categories only once, even if the LiveData emits another
     * success, for example after a retry.
     */
    public boolean categoriesAdded;
    /**
     * The effect tapped most recently, possibly still loading; shownEffect catches up with it only
     * when its load succeeds.
     */
    public SelectedEffect selectedEffect;
    /** The effect that the page plays, the one that Apply sets; null for none. */
    public SelectedEffect shownEffect;
    /**
     * Path and id handed to SetWallpaperActivity; apply refuses to start while the path is empty.
     */
    public String wallpaperPath;
    public String wallpaperId;
    /**
     * True while the effect panel is in place; togglePanel flips it.
     */
    public boolean panelShown = true;
    public GoldReward goldReward;
    public Dialog loadingDialog;
    /**
     * Reset to false at every apply, before the ad loads.
     */
    public boolean adRewarded;
    /** True from apply until the gate lets the effect through, so it is applied once. */
    public boolean applyPending;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = new Binding(inflater.inflate(R.layout.finger_effect_fragment, container, false));
        return binding.root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both view models are keyed on the activity, so they are the same instances the wallpaper
        // page gets, and selections made there reach this page.
        effectViewModel = new ViewModelProvider(requireActivity()).get(EffectViewModel.class);
        wallpaperViewModel = new ViewModelProvider(requireActivity()).get(WallpaperViewModel.class);
        categoryAdapter = new EffectCategoryAdapter(this, binding.tabLayout);
        binding.pager.setAdapter(categoryAdapter);
        binding.tabLayout.setupWithViewPager(binding.pager);
        // The local recommended category is added first, so it is tab 0 before any online category
        // arrives.
        categoryAdapter.addCategory(new RecommendCategory(requireContext()));
        // Retry sets the same trigger as the first request below.
        binding.loadState.setRetryCallback(() -> effectViewModel.categoryTrigger.setValue(true));
        effectViewModel.categoryLiveData.observe(getViewLifecycleOwner(), this::onCategories);
        effectViewModel.categoryTrigger.setValue(true);

        previewController = new PreviewController(binding.preview);
        previewController.start();
        // Every touch on the preview goes to the controller. Returning true makes the whole
        // gesture, not just the down event, come here.
        binding.preview.setOnTouchListener((v, event) -> {
            previewController.handleTouch(event);
            return true;
        });
        wallpaperViewModel.selected.observe(getViewLifecycleOwner(), this::showWallpaper);
        // The system wallpaper is loaded only when no wallpaper is chosen; onWallpaperLoaded
        // ignores that result if a choice arrives first.
        if (wallpaperViewModel.selected.getValue() == null) {
            new WallpaperLoadTask(this).execute(requireContext().getApplicationContext());
        }
        // The host activity must implement PageSwitcher, or this cast throws.
        binding.wallpaperButton.setOnClickListener(v -> ((PageSwitcher) requireActivity()).showWallpaper());
        binding.applyButton.setOnClickListener(v -> apply());
        binding.guideView.setOnClickListener(v -> togglePanel());
    }

    public void onCategories(Resource<CategoryData> resource) {
        // Every emission updates the load-state view, loading and errors included. Only a
        // successful payload with a list adds tabs, and only the first such payload.
        binding.loadState.showState(resource.status, resource.code, resource.message);
        if (!resource.isSuccessful() || resource.data == null || resource.data.list == null || categoriesAdded) return;
        categoriesAdded = true;
        for (OnlineCategoryPojo category : resource.data.list) {
            categoryAdapter.addCategory(new OnlineCategoryAdapter(category));
        }
    }

    /** Slides the effect list away to try the effect on the whole page, or back. */
    public void togglePanel() {
        panelShown = !panelShown;
        binding.guideView.setVisibility(View.INVISIBLE);
        binding.guideTips.setVisibility(View.GONE);
        // Hiding moves the panel down by its height minus the guide's, so a strip as tall as the
        // guide stays on screen. For example, a 600px panel with an 80px guide moves down 520px.
        // Showing moves it back to 0.
        float to = panelShown ? 0 : binding.panel.getHeight() - binding.guideView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.panel, View.TRANSLATION_Y, to);
        animator.addListener(new GuideAnimatorListener(this, !panelShown, binding.guideView, !panelShown));
        animator.start();
    }

    @Override
    public void onEffectSelected(@NonNull String tab, @NonNull EffectPojo effect) {
        // The choice is recorded before loading starts, so onEffectApplied can tell whether a
        // result still matches the newest choice.
        selectedEffect = new SelectedEffect(tab, effect);
        effectViewModel.selectedEffectLive.setValue(selectedEffect);
        new EffectLoader(effect).load(this);
    }

    @Override
    public void onEffectApplied(int state, @NonNull EffectPojo effectPojo, EffectRenderer effectRenderer, String effectPath) {
        // A load that a later choice overtook is dropped.
        if (selectedEffect == null || selectedEffect.effectPojo != effectPojo || !isAdded()) {
            // The renderer of an overtaken load is released here, because it will not be shown.
            if (effectRenderer != null) effectRenderer.release();
            return;
        }
        // Any nonzero state is a failed load. The selection falls back to the effect already on
        // screen, so the selection LiveData matches what is playing.
        if (state != 0) {
            FragmentLookup.showToast(requireContext(), getString(R.string.content_load_error));
            selectedEffect = shownEffect;
            effectViewModel.selectedEffectLive.setValue(shownEffect);
            return;
        }
        // Only a successful load fills in the renderer and path and promotes the selection to
        // shownEffect, which Apply uses.
        selectedEffect.effect = effectRenderer;
        selectedEffect.effectPath = effectPath;
        shownEffect = selectedEffect;
        previewController.applyEffect(effectRenderer, true);
    }

    /** The current wallpaper, when no wallpaper has been chosen. */
    @Override
    public void onWallpaperLoaded(@NonNull Drawable drawable, @NonNull String wpPath, @NonNull String wpId) {
        // The result is dropped if the view is gone, or if the user picked a wallpaper before the
        // system one finished loading.
        if (binding == null || wallpaperViewModel.selected.getValue() != null) return;
        binding.background.setImageDrawable(drawable);
        wallpaperPath = wpPath;
        wallpaperId = wpId;
    }

    /**
     * Turns a selection into a file path in one of three ways: a ready file is used at once, the
     * system card reloads the current wallpaper, and anything else is downloaded from its source
     * URL. wallpaperPath is cleared first, so Apply is refused while the file is pending.
     */
    public void showWallpaper(SelectedWallpaper selected) {
        if (selected == null) return;
        wallpaperId = selected.pojo.id;
        wallpaperPath = null;
        if (selected.hasFile()) {
            wallpaperPath = selected.filePath;
            binding.background.setImageDrawable(selected.drawable);
        } else if (selected.pojo instanceof SysWallpaperCardPOJO) {
            // The system card without a file of ours: the current wallpaper, saved as a file.
            new WallpaperLoadTask((drawable, wpPath, wpId) -> {
                // The identity check drops this result if another wallpaper was chosen in the
                // meantime.
                if (binding == null || wallpaperViewModel.selected.getValue() != selected) return;
                binding.background.setImageDrawable(drawable);
                wallpaperPath = wpPath;
                wallpaperId = wpId;
            }).execute(requireContext().getApplicationContext());
        } else {
            new WallpaperImageLoader(requireContext(), selected.pojo.src.url, (filePath, drawable) -> {
                if (binding == null || wallpaperViewModel.selected.getValue() != selected) return;
                wallpaperPath = filePath;
                // A null drawable keeps the old background but still stores the path.
                if (drawable != null) binding.background.setImageDrawable(drawable);
            }).execute();
        }
    }

    /** Apply: the reward gate first; applyCurrentEffect runs when the ad closes or fails. */
    public void apply() {
        // Having no wallpaper file yet, for example while a download is pending, means there is
        // nothing to apply.
        if (TextUtils.isEmpty(wallpaperPath)) {
            FragmentLookup.showToast(requireContext(), getString(R.string.content_load_error));
            return;
        }
        // applyPending is armed before the ad loads, so it is already set even if the listener
        // fires at once.
        applyPending = true;
        adRewarded = false;
        Activity activity = requireActivity();
        goldReward = new GoldReward(activity, "YOUR_REWARD_AD_PLACEMENT_ID", new RewardAdListener(this, activity));
        goldReward.loadAd();
    }

    /** Sets the page's wallpaper and effect through SetWallpaperActivity. */
    public static void applyCurrentEffect(FingerEffectFragment fragment) {
        // Repeated ad callbacks after the first pass, or a fragment that is no longer attached, do
        // nothing here.
        if (!fragment.applyPending || !fragment.isAdded()) return;
        fragment.applyPending = false;
        // The string "0" is passed when no effect has loaded.
        String effectPath = fragment.shownEffect == null ? "0" : fragment.shownEffect.getEffectPath();
        fragment.startActivityForResult(SetWallpaperActivity.createIntent(fragment.requireContext(),
                fragment.wallpaperPath, fragment.wallpaperId, effectPath), REQUEST_APPLY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_APPLY) return;
        // RESULT_OK posts ApplySuccessRunnable to run on a later pass of the main thread. A cancel
        // gets its own message, and every other code gets the error message.
        if (resultCode == Activity.RESULT_OK) {
            binding.root.post(new ApplySuccessRunnable(this));
        } else {
            FragmentLookup.showToast(requireContext(), getString(resultCode == Activity.RESULT_CANCELED ? R.string.f_apply_cancel : R.string.f_apply_error));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The preview controller is detached and the ad released before binding is set to null,
        // which is the signal that async callbacks check.
        previewController.detach();
        if (goldReward != null) goldReward.onDestroy();
        binding = null;
    }
}
