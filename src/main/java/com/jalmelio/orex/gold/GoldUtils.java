/*
 * Starts app downloads for ads and builds the tracking data that travels with them. startDownload
 * fills a DownloadInfo builder from the ad's fields and attaches the JSON from buildCallbackJson,
 * which nests the download and install URL lists from buildDownloadUrls and buildInstallUrls. Each
 * list leads with a stat URL from buildOperobUrl. registerDownloadReceiver separately listens for
 * the download service's callback broadcast through a DlReceiver bound to the ad.
 */
package com.jalmelio.orex.gold;

import android.content.Context;
import android.content.IntentFilter;

import app.download.model.DownloadInfo;
import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.orex.orig.DlReceiver;
import com.jalmelio.sdk.modload.DownloadService;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;
import com.beldalin.operob.o.Operob;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldUtils {
    public static DlReceiver registerDownloadReceiver(Context context, AdInfo s) {
        // A null context or ad returns null and registers nothing. A non-null result is the handle
        // needed later for unregisterReceiver.
        if (context == null || s == null) return null;
        DlReceiver receiver = new DlReceiver(s);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalmelio.sdk.modload.CALLBACK");
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    public static JSONObject buildDownloadUrls(Context context, AdEntity ev) {
        try {
            String rm = "get";
            // rm only sets the method prefix of the ad's own callback URLs: 1 gives post and
            // anything else gives get, while the stat URL is always post.
            if (ev.p.rm == 1) rm = "post";

            JSONObject obj = new JSONObject();
            JSONArray array = new JSONArray();
            array.put("post>>" + buildOperobUrl(context, "download", ev.p));
            // Example: rm 0 and cbd ["u1"] give {"url":["post>>"+statUrl, "get>>u1"]}. A null ev.p
            // or cbd throws, the exception is printed, and the method returns null.
            for (String u : ev.p.cbd) {
                array.put(rm + ">>" + u);
            }
            obj.put("url", array);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject buildInstallUrls(Context context, AdEntity ev) {
        try {
            String rm = "get";
            if (ev.p.rm == 1) rm = "post";

            JSONObject obj = new JSONObject();
            JSONArray array = new JSONArray();
            array.put("post>>" + buildOperobUrl(context, "install", ev.p));
            // Same layout as buildDownloadUrls, but with the "install" event name and the cbi
            // list.
            for (String u : ev.p.cbi) {
                array.put(rm + ">>" + u);
            }
            obj.put("url", array);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * s is passed where buildCallbackJson expects a AdEntity, so AdInfo must be a AdEntity. Any failure,
     * including null fields in s, is printed and the download is not started.
     */
    public static void startDownload(Context context, AdInfo s, String url) {
        try {
            final DownloadInfo.Builder builder = new DownloadInfo.Builder();
            // namePrefix comes from the params field p.p, while icon, title and package name come
            // from s.b.
            builder.namePrefix = s.p.p;
            builder.info.uri = url;
            builder.info.icon = s.b.i;
            builder.info.title = s.b.t;
            builder.info.pkgName = s.b.pn;
            builder.extra = buildCallbackJson(context, s);
            DownloadService.startDownload(context, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data:
     * {
     * "install":{
     * "url":[
     * "post>>url2",
     * "post>>url2"
     * ]
     * },
     * "download":{
     * "url":[
     * "post>>url2",
     * "post>>url2"
     * ]
     * }
     * }
     */
    public static String buildCallbackJson(Context context, AdEntity ev) {
        try {
            JSONObject obj = new JSONObject();

            JSONObject d = buildDownloadUrls(context, ev);
            // A null section is left out rather than failing, so if both builders fail the result
            // is "{}".
            if (d != null) {
                obj.put("download", d);
            }

            JSONObject i = buildInstallUrls(context, ev);
            if (i != null) {
                obj.put("install", i);
            }

            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks one of two Operob.statUrl forms depending on Operob.usesUnsignedApi(ctx). The second
     * form passes empty strings for its last two arguments.
     */
    public static String buildOperobUrl(Context ctx, String eventType, AdParams p) {
        if (Operob.usesUnsignedApi(ctx)) {
            return Operob.statUrl(ctx, eventType, p.a, p.p, p.at, p.ut, p.sr);
        }
        return Operob.statUrl(ctx, p.cbu, eventType, p.a, p.p, p.cbex, "", "");
    }
}
