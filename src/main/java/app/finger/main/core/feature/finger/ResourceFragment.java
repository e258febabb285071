/*
 * Screen where an effect is chosen for a background. It binds the views, fills the tab pager with
 * a recommend category and then, once, with the online categories from the activity-scoped view
 * model. Choosing an effect starts an EffectLoader that reports back through onEffectApplied,
 * which stores the loaded path. confirm needs that path, fetches the background from the bgUrl
 * argument as a local file, and opens FingerPreviewActivity.
 */
package app.finger.main.core.feature.finger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.FingerPreviewActivity;
import com.nb.finger.magic.ui.finger.online.OnlineCategoryPojo;
import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.finger.magic.ui.finger.view.tablayout.ZTabLayout;
import com.nb.finger.magic.view.HeadBarContainer;
import com.zeus.comm.widgets.ShapeTextView;

import app.effect.particle.EffectRenderer;
import app.finger.effect.EffectApplyListener;
import app.finger.effect.EffectCategoryAdapter;
import app.finger.effect.EffectLoader;
import app.finger.effect.EffectSelectListener;
import app.finger.effect.EffectViewModel;
import app.finger.effect.SelectedEffect;
import app.view.binding.ItemActionBinding;
import app.wallpaper.WallpaperImageLoader;
import app.view.binding.ShapeButtonBinding;
import app.view.binding.TabPageBinding;
import common.util.FragmentLookup;
import effect.list.OnlineCategoryAdapter;
import magic.effect.category.RecommendCategory;

/**
 * Picks an effect for the background that FingerResourceActivity was given (bgUrl, bgId): the
 * effect tabs, then confirm opens the preview with both.
 */
public class ResourceFragment extends Fragment implements EffectSelectListener, EffectApplyListener {
    /**
     * This is null between onDestroyView and the next onCreateView; the async callbacks check it
     * before touching views.
     */
    public TabPageBinding binding;
    public EffectCategoryAdapter categoryAdapter;
    public EffectViewModel viewModel;
    public SelectedEffect selectedEffect;
    /**
     * This field lives on the fragment, not the view, and keeps the online categories from being
     * appended twice when the LiveData emits again.
     */
    public boolean categoriesAdded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.resource_fragment, container, false);
        binding = new TabPageBinding((ConstraintLayout) root,
                new ShapeButtonBinding(root.findViewById(R.id.resource_button_bar), root.findViewById(R.id.resource_confirm)),
                (ImageView) root.findViewById(R.id.resource_icon), (TextView) root.findViewById(R.id.resource_title),
                (RelativeLayout) root.findViewById(R.id.resource_header), (ImageView) root.findViewById(R.id.resource_close),
                (ZTabLayout) root.findViewById(R.id.resource_tabs), (ViewPager2) root.findViewById(R.id.resource_pager),
                (ShapeTextView) root.findViewById(R.id.resource_confirm),
                new ItemActionBinding(root.findViewById(R.id.resource_footer), root.findViewById(R.id.resource_footer_icon),
                        root.findViewById(R.id.resource_footer_action)),
                (HeadBarContainer) root.findViewById(R.id.resource_head_bar), (ProgressBar) root.findViewById(R.id.resource_loading),
                (FrameLayout) root.findViewById(R.id.resource_content));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoping the view model to the activity shares it with every fragment of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(EffectViewModel.class);
        categoryAdapter = new EffectCategoryAdapter(this, binding.tabLayout);
        binding.viewPager.setAdapter(categoryAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        categoryAdapter.addCategory(new RecommendCategory(requireContext()));
        viewModel.categoryLiveData.observe(getViewLifecycleOwner(), resource -> {
            // The callback returns early on failure, on null data or list, or when the categories
            // were already added.
            if (!resource.isSuccessful() || resource.data == null || resource.data.list == null || categoriesAdded) return;
            categoriesAdded = true;
            for (OnlineCategoryPojo category : resource.data.list) {
                categoryAdapter.addCategory(new OnlineCategoryAdapter(category));
            }
        });
        // The trigger is set only after the observer above is registered.
        viewModel.categoryTrigger.setValue(true);
        binding.closeIcon.setOnClickListener(v -> requireActivity().finish());
        binding.confirmButton.setOnClickListener(v -> confirm());
    }

    @Override
    public void onEffectSelected(@NonNull String tab, @NonNull EffectPojo effect) {
        // A new selection replaces the old one; its effectPath stays empty until the loader
        // succeeds.
        selectedEffect = new SelectedEffect(tab, effect);
        viewModel.selectedEffectLive.setValue(selectedEffect);
        binding.loadingBar.setVisibility(View.VISIBLE);
        // This fragment is the loader's listener, so the result arrives in onEffectApplied, which
        // also hides the loading bar.
        new EffectLoader(effect).load(this);
    }

    @Override
    public void onEffectApplied(int state, @NonNull EffectPojo effectPojo, EffectRenderer effectRenderer, String effectPath) {
        // Only the path is needed here, so the loaded renderer is released at once, even when the
        // result is stale.
        if (effectRenderer != null) effectRenderer.release();
        // The identity check drops results for an effect that is no longer selected, and binding
        // is null once the view is gone.
        if (selectedEffect == null || selectedEffect.effectPojo != effectPojo || binding == null) return;
        binding.loadingBar.setVisibility(View.GONE);
        // State 0 means success. Any other state shows an error and leaves effectPath unset, so
        // confirm refuses to continue.
        if (state == 0) {
            selectedEffect.effectPath = effectPath;
        } else {
            FragmentLookup.showToast(requireContext(), getString(R.string.content_load_error));
        }
    }

    /**
     * Opens the preview with the chosen, loaded effect on a local file of the background, which
     * the preview's Apply can set.
     */
    public void confirm() {
        if (selectedEffect == null || selectedEffect.getEffectPath() == null) {
            FragmentLookup.showToast(requireContext(), getString(R.string.resource_choose_effect));
            return;
        }
        // The path is read before the async load, so a new selection made during the load does not
        // change what gets opened.
        String effectPath = selectedEffect.getEffectPath();
        // requireArguments throws when the fragment has no arguments; the callback receives a
        // local file path for bgUrl.
        new WallpaperImageLoader(requireContext(), requireArguments().getString("bgUrl"), (filePath, drawable) -> {
            if (binding == null) return;
            // An empty path means the background could not be fetched.
            if (TextUtils.isEmpty(filePath)) {
                FragmentLookup.showToast(requireContext(), getString(R.string.content_load_error));
                return;
            }
            startActivity(FingerPreviewActivity.createIntent(requireActivity(), filePath,
                    requireArguments().getString("bgId"), effectPath));
        }).execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
