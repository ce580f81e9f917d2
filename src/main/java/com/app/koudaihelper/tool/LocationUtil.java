/*
 * Singleton that registers itself with the system location service for both GPS and network
 * updates and passes each fix on, as latitude and longitude, to every listener added. startLocate
 * and stopLocate act as a pair, and listeners are called in the order they were added. Fixes from
 * both providers arrive mixed, with no filtering by accuracy or age.
 */
package com.app.koudaihelper.tool;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;

/** Hands each location fix to the listeners. */
public class LocationUtil implements LocationListener {
    private static final LocationUtil instance = new LocationUtil();
    private final ArrayList<LocationChangedListener> listeners = new ArrayList<>();

    public interface LocationChangedListener {
        void onLocationChanged(double lat, double lng);
    }

    public static LocationUtil getInstance() {
        return instance;
    }

    public void startLocate(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Zero minimum time and distance ask for every update; the app must hold location
        // permission, or requestLocationUpdates throws a SecurityException.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
    }

    public void addLocateListener(LocationChangedListener listener) {
        // No duplicate check: a listener added twice gets each fix twice.
        listeners.add(listener);
    }

    public void stopLocate(Context context, LocationChangedListener listener) {
        // removeUpdates stops fixes for all listeners, not only the one passed, because this
        // object is the single listener registered with the system.
        listeners.remove(listener);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Listeners must not add or remove listeners from inside this callback, since the list is
        // being iterated while they run.
        for (LocationChangedListener listener : listeners) {
            listener.onLocationChanged(location.getLatitude(), location.getLongitude());
        }
    }
}
