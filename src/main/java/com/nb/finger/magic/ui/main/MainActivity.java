/*
 * Hosts the two pages in their own containers and hands switching to PagerController, built with
 * the support fragment manager and the containers wrapped in FitWindowBinding. The effect page is
 * shown first on every create. Back from the wallpaper page returns to the effect page; from the
 * effect page, Back leaves as usual.
 */
package com.nb.finger.magic.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mxfinger.magic.R;
import com.zeus.comm.view.FitSystemWindowFrameLayout;

import android.widget.FrameLayout;

import app.pager.PageSwitcher;
import app.pager.PagerController;
import app.view.binding.FitWindowBinding;

/**
 * The launcher: the effect page, with the wallpaper page sliding over it. It is the scope of the
 * pages' shared view models.
 */
public class MainActivity extends AppCompatActivity implements PageSwitcher {
    public PagerController pagerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        pagerController = new PagerController(getSupportFragmentManager());
        pagerController.containers = new FitWindowBinding(findViewById(R.id.main_root),
                (FrameLayout) findViewById(R.id.effect_fragment_container),
                (FitSystemWindowFrameLayout) findViewById(R.id.wallpaper_fragment_container));
        showEffect();
    }

    @Override
    public void showWallpaper() {
        pagerController.showWallpaper();
    }

    @Override
    public void showEffect() {
        pagerController.showEffect();
    }

    @Override
    public void onBackPressed() {
        // Compares by identity with the controller's wallpaper fragment, so Back closes the
        // activity only when another page is current.
        if (pagerController.currentPage == pagerController.wallpaperFragment) {
            showEffect();
        } else {
            super.onBackPressed();
        }
    }
}
