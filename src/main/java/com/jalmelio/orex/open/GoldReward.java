/*
 * A thin handle over a RewardAdLoader built from an activity and the string rc, with the listener
 * wrapped in a RewardAdapter. loadAd, showAd and onDestroy forward to the loader's loadAd, showAd
 * and destroy.
 */
package com.jalmelio.orex.open;

import android.app.Activity;

import com.jalmelio.orex.gold.RewardAdapter;
import com.jalmelio.orex.gold.module.reward.RewardAdLoader;

public class GoldReward {
    public RewardAdLoader m;

    public GoldReward(Activity activity, String rc, RewardActionListener listener) {
        m = new RewardAdLoader(activity, rc, new RewardAdapter(listener));
    }

    public void loadAd() {
        if (m != null) {
            m.loadAd();
        }
    }

    public void showAd() {
        if (m != null) {
            m.showAd();
        }
    }


    public void onDestroy() {
        if (m != null) {
            m.destroy();
        }
    }
}
