/*
 * Handles an ad click by asking the imported open SDK to launch a mini program named by the item,
 * falling back to the ad activity if the launch throws. The SDK app id is read through Operob
 * under the key WX_APP_ID.
 */
package com.jalmelio.orex.gold.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalmelio.orex.gold.AndroidUtils;
import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.NativeData;
import com.beldalin.operob.o.Operob;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramAction extends AdInfo {

    public MiniProgramAction(AdParams slot, NativeData item) {
        super(slot, item);
    }

    /**
     * item.mi is the target user name, and item.tu is the page path only when it is non-empty. The
     * release build is always requested. The sendReq result is ignored, so a rejected request does
     * not reach the fallback.
     */
    public static void launchMiniProgram(Context context, MiniProgramAction action) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, getWxAppId(context));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = action.item.mi;
        if (!TextUtils.isEmpty(action.item.tu)) {
            req.path = action.item.tu;
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        wxApi.sendReq(req);
    }

    @Override
    public void reportClick(View view, String url) {
        super.reportClick(view, url);
        try {
            launchMiniProgram(view.getContext(), this);
        } catch (Exception e) {
            AndroidUtils.openAdActivity(view.getContext(), this);
        }
    }

    public static String getWxAppId(Context context) {
        return Operob.id(context, "WX_APP_ID");
    }
}
