// Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps; a one-class stand-in instead of the maps/base/basement AARs): a latitude/longitude pair.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
