package location;

import app.location2.ClipDataHolder;

/**
 * Where a map's location tracking state gets device locations from: the state starts the source
 * with its listener holder when tracking turns on and stops it when tracking turns off.
 */
public interface MapLocationSource {

   /** Starts delivering locations to the map state held by [listener] (its outerObject). */
   void startTracking(ClipDataHolder listener);

   /** Stops delivering locations and forgets the listener. */
   void stopTracking();
}
