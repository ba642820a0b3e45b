// Stand-in for Play services' LocationResult (play-services-location needs the Play services app,
// absent under Robolectric; see FusedLocationProviderClient): the fixes of one delivery, oldest first.
package com.google.android.gms.location;

import android.location.Location;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Location getLastLocation() {
        return locations.get(locations.size() - 1);
    }
}
