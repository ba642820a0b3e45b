// Stand-in for Play services' maps LocationSource (play-services-maps needs the Google Play
// services app, absent under Robolectric); the app uses only its listener interface.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
