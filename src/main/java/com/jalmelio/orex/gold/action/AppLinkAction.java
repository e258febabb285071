/*
 * Handles an ad click by firing a VIEW intent for the item's link, falling back to the ad activity
 * when the link cannot be opened that way. reportClick runs the base click handling first, then
 * openAppLink; a false result or any exception routes to AndroidUtils.openAdActivity.
 */
package com.jalmelio.orex.gold.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jalmelio.orex.gold.AndroidUtils;
import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.NativeData;

import java.util.List;

public class AppLinkAction extends AdInfo {

    public AppLinkAction(AdParams slot, NativeData item) {
        super(slot, item);
    }

    /**
     * Uses a fixed default URI when url is empty or shorter than five characters (for example
     * "abcd"). Only the first resolved activity with an ActivityInfo is looked at, because the
     * loop returns on it, so later matches are never tried.
     */
    private boolean openAppLink(Context context, String url) {
        Uri uri;
        if (TextUtils.isEmpty(url) || url.length() < 5) {
            uri = Uri.parse("tmast://found?via=ANDROIDMXZM.NEWYYB.ZMICON");
        } else {
            uri = Uri.parse(url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);//ACTION_VIEW
        // startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, and a
        // view's context is not guaranteed to be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The first resolved activity decides; the app store's link proxy is not used.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos != null && infos.size() > 0) {
            for (ResolveInfo ri : infos) {
                ActivityInfo ai = ri.activityInfo;
                if (ai != null) {
                    String infoName = ai.packageName + "/" + ai.name;
                    if (infoName != null) {
                        if ("com.tencent.android.qqdownloader/com.tencent.assistant.link.LinkProxyActivity".equals(infoName)) {
                            return false;
                        }
                        context.startActivity(intent);
                        return true;
                    }
                }
            }
        }
        // False is also returned when nothing resolves the intent; reportClick then opens the
        // fallback page, as it does for an exception.
        return false;
    }

    @Override
    public void reportClick(View view, String url) {
        super.reportClick(view, url);
        try {
            // The link opened is item.lu, not the url argument; url only goes to the base
            // reporting.
            if (!openAppLink(view.getContext(), item.lu)) AndroidUtils.openAdActivity(view.getContext(), this);
        } catch (Exception e) {
            AndroidUtils.openAdActivity(view.getContext(), this);
        }
    }
}
