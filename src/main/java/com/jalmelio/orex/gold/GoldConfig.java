package com.jalmelio.orex.gold;

/**
 * Settings holder read by GoldMineImpl.init. loaded can only go from false to true; no method clears
 * it.
 */
public class GoldConfig {
    public boolean enabled = true;
    public String appId = "";
    public boolean debugMode = false;
    public boolean loaded = false;

    public void setEnabled(boolean rev) {
        enabled = rev;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void markLoaded() {
        loaded = true;
    }
}
