/*
 * Builds a SplashAdLoader for an activity, a place and a host ViewGroup, and routes its events
 * through a SplashAdapter. load starts the ad and onDestroy releases it.
 */
package com.jalmelio.orex.open;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalmelio.orex.gold.SplashAdapter;
import com.jalmelio.orex.gold.module.g.SplashAdLoader;

public class GoldSplash {
    public SplashActionListener mListener;
    public SplashAdLoader mSplash;

    public GoldSplash(Activity activity, String place, ViewGroup viewGroup, SplashActionListener listener) {
        mListener = listener;
        mSplash = new SplashAdLoader(activity, place, viewGroup, new SplashAdapter(mListener));
    }

    public void load() {
        // Relies on the constructor having set mSplash.
        mSplash.loadAd();
    }

    public void onDestroy() {
        if (mSplash != null) {
            mSplash.destroy();
        }
    }
}
