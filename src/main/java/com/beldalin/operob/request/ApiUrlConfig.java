/*
 * Endpoint table for the api server: configuration lookups, adx-style game, applinks and config
 * routes, and event collection routes chosen by action name. Each getter reads Operob.testMode at
 * call time to pick the base host. Unlike AdxUrlConfig's paths, the conf and collect paths already
 * carry a "do=" query, so UrlBuilder's "&key=value" pairs continue that query.
 */
package com.beldalin.operob.request;

import com.beldalin.operob.o.Operob;

public class ApiUrlConfig {
    public final static String baseUrl = "https://api.example";
    public final static String testBaseUrl = "http://staging.example";
    public final static String confPath = "/api.php?do=Conf.Get";
    public final static String jsonConfPath = "/json.php?do=Conf.Get";
    public final static String gamePath = "/adx/sdk/game?";
    public final static String applinksPath = "/adx/sdk/applinks?";
    public final static String configPath = "/adx/sdk/config?";
    public final static String showPath = "/api.php?do=Collect.Show";
    public final static String clickPath = "/api.php?do=Collect.Click";
    public final static String downloadPath = "/api.php?do=Collect.Download";
    public final static String installPath = "/api.php?do=Collect.Install";
    public final static String fillPath = "/api.php?do=Collect.Fill";

    /**
     * Used by ConfigRequest; PidRequest uses getJsonConfUrl instead.
     */
    public static String getConfUrl() {
        return getBaseUrl() + confPath;
    }

    public static String getJsonConfUrl() {
        return getBaseUrl() + jsonConfPath;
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

    public static String getBaseUrl() {
        if (Operob.testMode) {
            return testBaseUrl;
        } else {
            return baseUrl;
        }

    }

    /**
     * Maps CollectRequest's action names to paths; for example "click" gives the base plus
     * "/api.php?do=Collect.Click". Any other name returns "", and a null result throws
     * NullPointerException because a switch on a String calls hashCode.
     */
    public static String getCollectUrl(String result) {
        switch (result) {
            case "show":
                return getBaseUrl() + showPath;
            case "click":
                return getBaseUrl() + clickPath;
            case "download":
                return getBaseUrl() + downloadPath;
            case "install":
                return getBaseUrl() + installPath;
            case "fill":
                return getBaseUrl() + fillPath;
            default:
                return "";
        }
    }
}
