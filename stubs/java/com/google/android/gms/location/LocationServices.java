// Stand-in for Play services' LocationServices (play-services-location): its clients need the
// Google Play services app, absent under Robolectric. These entry points hand out the stand-ins
// that work on android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    /** Passed to GoogleApiClient.Builder.addApi; the stand-in client needs nothing from it. */
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
