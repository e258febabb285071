/*
 * Updates one AdInfo's appStatus and dlProgress from download broadcasts, ignoring any whose
 * "package" extra differs from the content's pn. AdInfo's getters return these fields as they are,
 * so a view reading them sees the latest broadcast.
 */
package com.jalmelio.orex.orig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmelio.orex.gold.action.AdInfo;

/**
 * Takes the download broadcasts for its ad's app and keeps the ad's download state: status 4
 * downloading, 8 finished, 16 failed, 32 waiting or paused, with the progress in percent.
 */
public class DlReceiver extends BroadcastReceiver {
    public final AdInfo adInfo;

    public DlReceiver(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An ad without pn never matches, so its fields keep their initial values.
        if (adInfo.b.pn == null || !adInfo.b.pn.equals(intent.getStringExtra("package"))) return;
        long size = intent.getLongExtra("size", 0);
        // Multiplying before dividing keeps the percent exact in integers: progress 512 of size
        // 2048 gives 100*512/2048 = 25. A missing or zero size leaves the previous progress in
        // place.
        if (size > 0) adInfo.dlProgress = (int) (100 * intent.getLongExtra("progress", 0) / size);
        // A missing status reads as 0, which, like any unlisted code, falls to default and keeps
        // the last appStatus.
        switch (intent.getIntExtra("status", 0)) {
            case 1:
            case 2:
                adInfo.appStatus = 4;
                break;
            case 5:
                adInfo.appStatus = 8;
                break;
            case 6:
                adInfo.appStatus = 16;
                break;
            case 3:
            case 4:
                adInfo.appStatus = 32;
                break;
            default:
                break;
        }
    }
}
