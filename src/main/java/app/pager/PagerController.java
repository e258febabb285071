/*
 * Switches between two fragment pages, the wallpaper list and the finger effect screen, by sliding
 * windowLayout over contentContainer. Each show method first makes sure its fragment is added and
 * its view sits in the right container, then animates windowLayout in or out and records
 * currentPage. The animating flag blocks another switch until the running 200 ms slide ends.
 * containers must be set before either show method runs, since the constructor leaves it null.
 */
package app.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.view.binding.FitWindowBinding;
import common.util.FragmentLookup;

import com.mxfinger.magic.R;
import com.nb.finger.magic.base.ui.fragment.BaseFragment;
import com.nb.finger.magic.ui.finger.main.FingerEffectFragment;
import com.nb.finger.magic.ui.wallpaper.WallpaperListFragment;

public class PagerController implements PageSwitcher {

  public BaseFragment currentPage;

  public FragmentManager fragmentManager;

  public FingerEffectFragment effectFragment;
  public WallpaperListFragment wallpaperFragment;

  public FitWindowBinding containers;
  public boolean animating;

  public PagerController(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;

    // Reuses a fragment the manager already holds under its class-name tag, so a second instance
    // is not added.
    effectFragment = FragmentLookup.findFragment(fragmentManager, FingerEffectFragment.class, FingerEffectFragment.class.getCanonicalName());
    if (effectFragment == null) {
      effectFragment = new FingerEffectFragment();
    }

    wallpaperFragment = FragmentLookup.findFragment(this.fragmentManager, WallpaperListFragment.class, WallpaperListFragment.class.getCanonicalName());
    if (wallpaperFragment == null) {
      wallpaperFragment = new WallpaperListFragment();
    }
  }

  @Override
  public void showWallpaper() {
    //在动画时不允许操作
    if (animating) return;

    if (!wallpaperFragment.isAdded()) {
      fragmentManager.beginTransaction()
              .replace(R.id.wallpaper_fragment_container, wallpaperFragment, wallpaperFragment.getClass().getCanonicalName())
              .commitNow();

      //已添加但view尚未创建时，等view创建后再附着
    } else if (wallpaperFragment.getView() == null) {
      attachAfterViewCreated(wallpaperFragment, containers.windowLayout);
    } else {
      attachView(wallpaperFragment.getView(), containers.windowLayout);
    }

    FrameLayout windowLayout = containers.windowLayout;
    // Places windowLayout one full width off to the right, so the slide to 0 brings it in from the
    // right edge.
    windowLayout.setTranslationX(windowLayout.getWidth());

    containers.windowLayout.animate()
            .translationX(0)
            .setDuration(200)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationStart(Animator animation) {
                animating = true;
                containers.windowLayout.getWidth();
                containers.windowLayout.setVisibility(View.VISIBLE);
              }

              @Override
              public void onAnimationEnd(Animator animation) {
                // contentContainer is hidden only after the slide ends, so it stays visible behind
                // the incoming window during the animation.
                containers.contentContainer.setVisibility(View.INVISIBLE);
                animating = false;
              }
            })
            .start();

    currentPage = wallpaperFragment;
  }


  /**
   * Registers a one-shot callback, non-recursive so only fragments of this manager are seen, that
   * unregisters itself once the given fragment's view is created and then moves that view into
   * layout. Events for other fragments are ignored and leave it registered.
   */
  public final void attachAfterViewCreated(Fragment fragment, @NonNull FrameLayout layout) {
    fragmentManager.registerFragmentLifecycleCallbacks(
            new FragmentManager.FragmentLifecycleCallbacks() {
              @Override
              public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (f == fragment) {
                  fm.unregisterFragmentLifecycleCallbacks(this);
                  attachView(v, layout);
                }
              }
            }, false);
  }

  /**
   * Makes v the only child of layout: an already attached view is left alone, any other child is
   * removed, and v is taken from its old parent before being added at full size. layout may hold
   * at most one child when this is called.
   */
  public final void attachView(@NonNull View v, @NonNull FrameLayout layout) {
    if (layout.getChildCount() > 1) throw new IllegalStateException("Design assumption violated.");

    //view已经附着
    if (v.getParent() == layout) {
      return;
    }

    if (layout.getChildCount() > 0) {
      layout.removeAllViews();
    }

    //先从旧的容器中移除
    ViewParent parent = v.getParent();
    if (parent != null) {
      ((ViewGroup) parent).removeView(v);
    }
    layout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  public void showEffect() {
    //在动画时不允许操作
    if (animating) return;

    if (!effectFragment.isAdded()) {
      fragmentManager.beginTransaction()
              .replace(R.id.effect_fragment_container, effectFragment, effectFragment.getClass().getCanonicalName())
              .commitNow();

      //已添加但view尚未创建时，等view创建后再附着
    } else if (effectFragment.getView() == null) {
      attachAfterViewCreated(effectFragment, containers.contentContainer);
    } else {
      attachView(effectFragment.getView(), containers.contentContainer);
    }

    // contentContainer is made visible before the slide, so the effect page is already showing as
    // windowLayout moves off to the right.
    containers.contentContainer.setVisibility(View.VISIBLE);

    containers.windowLayout.animate()
            .translationX(containers.windowLayout.getWidth())
            .setDuration(200)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationStart(Animator animation) {
                animating = true;
              }

              @Override
              public void onAnimationEnd(Animator animation) {
                // windowLayout ends shifted one width to the right and hidden; showWallpaper
                // resets its translation to that width before sliding it back in.
                containers.windowLayout.setVisibility(View.INVISIBLE);
                animating = false;
              }
            })
            .start();

    currentPage = effectFragment;
  }
}
