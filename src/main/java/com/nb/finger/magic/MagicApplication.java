/*
 * Sets up the process at launch. ApiClient gets the app context, a base URL and an AppHolder as
 * its sign config before any request is made. Then the ad SDK is attached to the context and
 * initialised with the charging-screen placement and multi-process mode.
 */
package com.nb.finger.magic;

import android.app.Application;

import com.jalmelio.orex.open.ConfigBuilder;
import com.jalmelio.orex.open.GoldMine;

import app.host.AppHolder;
import app.network.ApiClient;

public class MagicApplication extends Application {
    /** The ad placement of the SDK's charging screen. */
    public static final String CHARGING_PLACEMENT_ID = "YOUR_CHARGING_PLACEMENT_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        // Every request names its own absolute URL; the base URL only has to be valid.
        ApiClient.appContext = this;
        ApiClient.baseUrl = "https://api.effects.example/";
        ApiClient.signConfig = new AppHolder(this);
        // The ad SDK: its app id and platform ids come from the manifest's meta-data.
        GoldMine.attachContext(this);
        GoldMine.init(this, new ConfigBuilder().setScreenChargingPlaceid(CHARGING_PLACEMENT_ID).enableMultiProcess(true));
    }
}
