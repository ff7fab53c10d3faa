/*
 * Map result listener that switches its host activity to view state 1 and ignores the coordinate
 * it receives.
 */
package app.drone;

import app.geo.LatLng2;
import app.map.ResultListener;

public final class StateCallback implements ResultListener {
   public final MainMapActivity host;

   public StateCallback(MainMapActivity mainMapActivity) {
      this.host = mainMapActivity;
   }

   @Override
   public final void onResult(LatLng2 latLng2) {
      this.host.setViewState(1);
   }
}
