/*
 * A fluent builder whose setters each write one value into a single GoldConfig and return this.
 * build hands back that same instance, so later builder calls still change it.
 */
package com.jalmelio.orex.open;

import com.jalmelio.orex.gold.GoldConfig;

public class ConfigBuilder {
    public GoldConfig mConfig = new GoldConfig();

    public GoldConfig build() {
        return mConfig;
    }

    public ConfigBuilder enableMultiProcess(boolean enable) {
        mConfig.setEnabled(enable);
        return this;
    }


    public ConfigBuilder setScreenChargingPlaceid(String id) {
        mConfig.setAppId(id);
        return this;
    }


    public ConfigBuilder withLog(boolean isdebug) {
        mConfig.setDebugMode(isdebug);
        return this;
    }

    public ConfigBuilder setDebug() {
        mConfig.markLoaded();
        return this;
    }

}
