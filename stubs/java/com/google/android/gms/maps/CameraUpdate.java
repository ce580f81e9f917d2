// Stand-in for the Google Maps SDK's CameraUpdate.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.*;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** Bounds take the largest zoom at which they fit the view less the padding. */
    CameraPosition apply(int width, int height) {
        if (bounds == null) {
            return position;
        }
        if (width == 0 || height == 0) {
            throw new IllegalStateException("Map size can't be 0");
        }
        double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
        double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
        double scale = Math.min((width - 2 * padding) / (east - west), (height - 2 * padding) / (south - north));
        // The zoom is not capped here, while the Maps SDK keeps it within the map's zoom limits.
        return new CameraPosition(Projection.latLng((west + east) / 2, (north + south) / 2), (float) (Math.log(scale / 256) / Math.log(2)));
    }
}
