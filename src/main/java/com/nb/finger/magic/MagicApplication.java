package com.nb.finger.magic;

import android.app.Application;

import app.host.AppHolder;
import app.network.ApiClient;

public class MagicApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every request names its own absolute URL; the base URL only has to be valid.
        ApiClient.appContext = this;
        ApiClient.baseUrl = "https://api.effects.example/";
        ApiClient.signConfig = new AppHolder(this);
    }
}
