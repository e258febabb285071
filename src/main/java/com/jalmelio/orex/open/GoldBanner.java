/*
 * Wraps a BannerLoader built from an activity and the string rc, and routes its events to the
 * caller's listener through a BannerAdapter. Callers load with refreshData, take the view with
 * getView and release with onDestroy.
 */
package com.jalmelio.orex.open;

import android.app.Activity;
import android.view.View;

import com.jalmelio.orex.gold.BannerAdapter;
import com.jalmelio.orex.gold.module.banner.BannerLoader;

public class GoldBanner {
    public BannerActionListener mListener;
    public BannerLoader mBanner;

    public GoldBanner(Activity activity, String rc, BannerActionListener listener) {
        mListener = listener;
        mBanner = new BannerLoader(activity, rc, new BannerAdapter(mListener));
    }

    public View getView() {
        // The constructor always sets mBanner, so null here means the public field was cleared.
        if (mBanner == null)
            return null;
        else
            return mBanner.getView();
    }

    public void onDestroy() {
        if (mBanner != null) {
            mBanner.destroy();
        }
    }

    public void refreshData() {
        if (mBanner != null) {
            mBanner.load();
        }
    }
}
