/*
 * Single-method callback that receives one LatLng2 through onResult.
 */
package app.map;

import app.geo.LatLng2;

public interface ResultListener {
    void onResult(LatLng2 result);
}
