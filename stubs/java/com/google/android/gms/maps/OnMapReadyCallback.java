// Stand-in for Play services' OnMapReadyCallback (play-services-maps draws through the Google Play
// services app, absent under Robolectric; see SupportMapFragment).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
