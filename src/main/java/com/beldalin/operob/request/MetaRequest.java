/*
 * Builds a signed URL against a caller-supplied endpoint rather than a fixed config path, sending
 * ad ids, view, ext, meta and app id with the device JSON and a timestamp. It appends "?" to
 * baseUrl itself, so baseUrl must carry no query of its own; SignedUrlBuilder then sorts the
 * pairs, signs them with appId as key and adds "sign" last.
 */
package com.beldalin.operob.request;

import android.content.Context;

import com.beldalin.operob.device.AppUtils;
import com.beldalin.operob.device.DeviceInfo2;

public class MetaRequest implements UrlRequest {

    public String type = "";
    public String adId = "";
    public String adsId = "";
    public String view = "";
    public String ext = "";
    public String appId = "";
    public String baseUrl = "";
    public String meta = "";

    /**
     * Arguments arrive as baseUrl, type, adid, adsid, appId, ext, view, meta; ext comes before
     * view, so swapping them sends each value under the other's name.
     */
    public MetaRequest(String baseUrl, String type, String adid, String adsid, String appId, String ext, String view, String meta) {
        this.type = type;
        this.adId = adid;
        this.adsId = adsid;
        this.view = view;
        this.ext = ext;
        this.appId = appId;
        this.baseUrl = baseUrl;
        this.meta = meta;
    }




    @Override
    public String buildUrl(Context context) {
        return new SignedUrlBuilder(appId, baseUrl+"?")
                .add("adid", AppUtils.encodeUrl(adId))
                .add("type", AppUtils.encodeUrl(type))
                .add("view", AppUtils.encodeUrl(view))
                .add("ext", AppUtils.encodeUrl(ext))
                .add("adsid", AppUtils.encodeUrl(adsId))
                .add("meta", AppUtils.encodeUrl(meta))
                .add("appid", AppUtils.encodeUrl(appId))
                .add("mb", AppUtils.encodeUrl(DeviceInfo2.getInstance(context).buildJsonBody(context)))
                .add("ts", String.valueOf(System.currentTimeMillis()))
                .build(context);
    }
}
