/*
 * Endpoint table for the adx SDK routes: each getter joins the base host, chosen by
 * Operob.testMode, with a path that already ends in "?", so SignedUrlBuilder can append its sorted
 * pairs directly. Example: with testMode off, getDataUrl gives the production base followed by
 * "/adx/sdk/data?".
 */
package com.beldalin.operob.request;

import com.beldalin.operob.o.Operob;

public class AdxUrlConfig {

    public final static String baseUrl = "https://gateway.example";
    public final static String testBaseUrl = "http://sandbox.example";
    public final static String dataPath = "/adx/sdk/data?";
    public final static String gamePath = "/adx/sdk/game?";
    public final static String applinksPath = "/adx/sdk/applinks?";
    public final static String configPath = "/adx/sdk/config?";
    public final static String statPath = "/adx/sdk/stat?";



    /**
     * testMode is read on every call, so toggling it affects all URLs built afterward.
     */
    public static String getBaseUrl() {
        if (Operob.testMode) {
            return testBaseUrl;
        } else {
            return baseUrl;
        }
    }

    public static String getDataUrl() {
        return getBaseUrl() + dataPath;
    }

    public static String getGameUrl() {
        return getBaseUrl() + gamePath;
    }

    public static String getApplinksUrl() {
        return getBaseUrl() + applinksPath;
    }

    public static String getConfigUrl() {
        return getBaseUrl() + configPath;
    }


}
