// Stand-in for Play services' LocationCallback (play-services-location needs the Play services
// app, absent under Robolectric; see FusedLocationProviderClient).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
