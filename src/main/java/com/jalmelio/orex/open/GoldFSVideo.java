/*
 * A thin handle over an FsVideoAd built from an activity and the string rc, with the listener
 * wrapped in an FSVideoAdapter. loadAd, showAd and onDestroy forward to the ad's loadAd, show and
 * release.
 */
package com.jalmelio.orex.open;

import android.app.Activity;

import com.jalmelio.orex.gold.FSVideoAdapter;
import com.jalmelio.orex.gold.module.fsvideo.FsVideoAd;

public class GoldFSVideo {
    public FsVideoAd m;

    public GoldFSVideo(Activity activity, String rc, FSVideoActionListener listener) {
        m = new FsVideoAd(activity, rc, new FSVideoAdapter(listener));
    }

    public void loadAd() {
        if (m != null) {
            m.loadAd();
        }
    }

    public void showAd() {
        if (m != null) {
            m.show();
        }
    }

    public void onDestroy() {
        if (m != null) {
            m.release();
        }
    }
}
