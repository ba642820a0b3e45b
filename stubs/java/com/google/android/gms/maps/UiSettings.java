// Stand-in for Play services' maps UiSettings (play-services-maps needs the Google Play services
// app, absent under Robolectric; see SupportMapFragment). The stand-in map has no gestures or buttons.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
