// Stand-in for the Mapbox Common SDK's com.mapbox.common.location.compat.LocationEngineResult
// (the SDK is not served): the locations one location update delivers, oldest first.
package com.mapbox.common.location.compat;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationEngineResult {

    private final List<Location> locations;

    private LocationEngineResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    public static LocationEngineResult create(Location location) {
        List<Location> list = new ArrayList<>();
        if (location != null) {
            list.add(location);
        }
        return new LocationEngineResult(list);
    }

    public static LocationEngineResult create(List<Location> locations) {
        List<Location> list = new ArrayList<>();
        if (locations != null) {
            for (Location l : locations) {
                if (l != null) {
                    list.add(l);
                }
            }
        }
        return new LocationEngineResult(list);
    }

    /** The newest location, or null when there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public List<Location> getLocations() {
        return locations;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocationEngineResult && locations.equals(((LocationEngineResult) o).locations);
    }

    @Override
    public int hashCode() {
        return locations.hashCode();
    }

    @Override
    public String toString() {
        return "LocationEngineResult{locations=" + locations + "}";
    }
}
