package app.map;

import app.geo.LatLng2;

/**
 * Receives keyed entries, each with a location.
 */
public interface KeyValueHandler {
    /**
     * Each callback gets the entry's key string and its location.
     */
    void onPut(String networkInfo, LatLng2 loc);

    void onGet(String networkInfo, LatLng2 loc);

    void onRemove(String networkInfo, LatLng2 loc);
}
