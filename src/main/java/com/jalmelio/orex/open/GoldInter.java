/*
 * A thin handle over an InterstitialAd built from an activity and the string rc, with the listener
 * wrapped in an InterstitialAdapter. loadAd and showAd forward to the module's loadAd and show.
 */
package com.jalmelio.orex.open;

import android.app.Activity;

import com.jalmelio.orex.gold.InterstitialAdapter;
import com.jalmelio.orex.gold.module.interad.InterstitialAd;

public class GoldInter {
    public InterstitialAd module;

    public GoldInter(Activity activity, String rc, InterActionListener listener) {
        module = new InterstitialAd(activity, rc, new InterstitialAdapter(listener));
    }

    public void loadAd() {
        if (module != null) {
            module.loadAd();
        }
    }

    public void showAd() {
        if (module != null) {
            module.show();
        }
    }

    public void onDestroy() {
    }
}
