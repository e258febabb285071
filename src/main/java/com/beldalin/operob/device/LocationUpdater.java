/*
 * Receives the single fix requested by DeviceInfo.getLastLocation, stores its latitude and
 * longitude rounded to two decimals as strings in PrefStore, and then unregisters itself, so each
 * listener saves at most one fix.
 */
package com.beldalin.operob.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final public class LocationUpdater implements LocationListener {
    public final LocationManager locationManager;
    public final Context context;
    public LocationUpdater(Context context, LocationManager locationManager){
        this.context = context;
        this.locationManager = locationManager;
    }
    @Override
    public void onLocationChanged(Location location) {
        // A null location or null context returns early without removeUpdates, so in that case the
        // listener stays registered.
        if(null == location) return;
        if(null == this.context) return;

        String lat = String.valueOf(DeviceInfo.roundCoordinate(location.getLatitude()));
        String lng = String.valueOf(DeviceInfo.roundCoordinate(location.getLongitude()));

        PrefStore.setLat(context, lat);
        PrefStore.setLng(context, lng);

        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }
}
