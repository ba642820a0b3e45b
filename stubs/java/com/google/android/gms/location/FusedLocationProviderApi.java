// Stand-in for Play services' FusedLocationProviderApi (LocationServices.FusedLocationApi), which
// needs the Google Play services app, absent under Robolectric: updates come from
// FusedLocationProviderClient's LocationManager work, on the calling thread's looper.
package com.google.android.gms.location;

import android.os.Looper;
import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        new FusedLocationProviderClient(client.getContext()).requestLocationUpdates(request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                listener.onLocationChanged(result.getLastLocation());
            }
        }, Looper.myLooper());
    }
}
