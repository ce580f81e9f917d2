/*
 * Immutable record of a name, a map position and an icon path; implementing ClusterItem lets the
 * maps-utils cluster manager group these items by getPosition.
 */
package com.app.koudaihelper.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/** A gym, stop, Pokémon or menu name; the icon is its file's path. */
public class BaseModel implements ClusterItem {
    /**
     * The constant names are the exact keys HttpTool.getData looks up in the JSON, e.g. "GYMS", so
     * renaming one drops that type's data.
     */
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
