// Stand-in for Play services' com.google.android.gms.location.LocationListener (play-services-location
// needs the Play services app, absent under Robolectric; see FusedLocationProviderApi).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
