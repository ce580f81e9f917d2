// Stand-in for the Google Maps SDK's Projection. Web Mercator, a 256-pixel world at zoom 0.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.*;

/**
 * Gives only a visible region fixed at construction; the SDK's Projection also converts between
 * screen points and coordinates.
 */
public class Projection {
    private final VisibleRegion region;

    Projection(CameraPosition camera, int width, int height) {
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = x(camera.target.longitude), y = y(camera.target.latitude);
        double halfWidth = width / scale / 2, halfHeight = height / scale / 2;
        region = new VisibleRegion(new LatLngBounds(latLng(x - halfWidth, y + halfHeight), latLng(x + halfWidth, y - halfHeight)));
    }

    public VisibleRegion getVisibleRegion() {
        return region;
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
