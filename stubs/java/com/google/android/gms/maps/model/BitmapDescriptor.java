// Stand-in for the Google Maps SDK's BitmapDescriptor.
package com.google.android.gms.maps.model;

/**
 * Exposes its source, which the Maps SDK's BitmapDescriptor keeps hidden.
 */
public final class BitmapDescriptor {
    /** A resource id, a file path or a Bitmap. */
    public final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
