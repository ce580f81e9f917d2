package com.app.koudaihelper.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One item on the map: a gym, a stop, a Pokémon, or a name in the menu. The icon is the path of its
 * file on the device.
 */
public class BaseModel implements ClusterItem {
    public enum ModelType {GYMS, MONS, STOPS, MONSNAMES}

    private final String name;
    private final LatLng position;
    private final String icon;

    public BaseModel(String name, double lat, double lng, String icon) {
        this.name = name;
        this.position = new LatLng(lat, lng);
        this.icon = icon;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
