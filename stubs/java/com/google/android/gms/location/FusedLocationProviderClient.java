// Stand-in for Play services' FusedLocationProviderClient (play-services-location): the real one
// asks the Google Play services app, which a Robolectric host lacks, so no fix would ever come.
// This one does the work on android.location.LocationManager: the last location is the newest last
// known fix of the GPS and network providers, and updates come from both providers (at most one per
// fastest interval each), so a run or test sets fixes through Robolectric's ShadowLocationManager.
// Tasks are the real ones (play-services-tasks); their listeners run on the main thread.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Map<LocationCallback, List<android.location.LocationListener>> registered = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        Location last = null;
        for (String p : PROVIDERS) {
            Location l = manager.getAllProviders().contains(p) ? manager.getLastKnownLocation(p) : null;
            if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
        }
        return Tasks.forResult(last);
    }

    /** A null looper means the calling thread's looper. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        List<android.location.LocationListener> listeners = new ArrayList<>();
        for (String p : PROVIDERS) {
            if (!manager.getAllProviders().contains(p)) continue;
            android.location.LocationListener l = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            manager.requestLocationUpdates(p, request.getFastestInterval(), 0, l, looper);
            listeners.add(l);
        }
        registered.put(callback, listeners);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<android.location.LocationListener> listeners = registered.remove(callback);
        if (listeners != null) for (android.location.LocationListener l : listeners) manager.removeUpdates(l);
        return Tasks.forResult(null);
    }
}
