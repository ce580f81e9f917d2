// Stand-in for the Google Maps SDK's Marker.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Removal just drops it from a list; title and icon stay fixed.
 */
public final class Marker {
    private final List<Marker> map;
    private final MarkerOptions options;
    private LatLng position;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        position = options.position;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return options.title;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }
}
