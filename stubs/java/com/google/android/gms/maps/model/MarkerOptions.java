// Stand-in for Play services' maps MarkerOptions (play-services-maps needs the Google Play services
// app, absent under Robolectric; see the stand-in GoogleMap).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
