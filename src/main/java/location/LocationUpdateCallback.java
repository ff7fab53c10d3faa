/*
 * Receives fused location results and pushes each fix to the map. It stores the latest fix on the
 * tracker. When a map holder is set and the tracking mode is not None, it moves and shows the
 * location overlay and, depending on the mode, moves the camera. It then records the fix on the
 * mode holder and notifies every registered location change listener, in iteration order.
 */
package location;

import app.location2.ClipDataHolder;

import android.graphics.PointF;
import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.F_2;
import com.naver.maps.map.LocationTrackingMode;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.CameraUpdateParams;
import com.naver.maps.map.overlay.LocationOverlay;

import java.util.Iterator;

public final class LocationUpdateCallback extends LocationCallback {
   public final LocationTracker tracker;

   public LocationUpdateCallback(LocationTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public final void onLocationResult(LocationResult result) {
      Location newLocation = result.getLastLocation();
      LocationTracker tracker = this.tracker;
      tracker.lastLocation = newLocation;
      if (tracker.mapHolder != null) {
         if (tracker.lastLocation != null) {
            // The tracker's bearing is a constant NaN, so as the tracker stands this branch does
            // not run and the fix keeps its own bearing.
            if (!Float.isNaN(tracker.bearing)) {
               tracker.lastLocation.setBearing(tracker.bearing);
            }

            ClipDataHolder mapHolder = tracker.mapHolder;
            Location location = tracker.lastLocation;
            F_2 handler = (F_2)mapHolder.outerObject;
            // With mode None the map is left untouched, although lastLocation has already been
            // updated above.
            if (handler.try_ != LocationTrackingMode.None && location != null) {
               // Moves the location overlay and, unless tracking is NoFollow, the camera.
               LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
               float bearing = location.getBearing();
               NaverMap map = handler.if_;
               LocationOverlay overlay = map.getLocationOverlay();
               overlay.setPosition(position);
               overlay.setBearing(bearing);
               overlay.setVisible(true);
               LocationTrackingMode mode = handler.try_;
               if (mode != LocationTrackingMode.NoFollow) {
                  CameraUpdateParams params = new CameraUpdateParams();
                  params.if_ = position;
                  params.for_ = null;
                  // Face also turns the camera to the fix's bearing, while the other following
                  // modes only recentre on the position.
                  if (mode == LocationTrackingMode.Face) {
                     params.goto_ = bearing;
                     params.this_ = Double.NaN;
                  }

                  PointF anchor = CameraUpdate.this_;
                  CameraUpdate update = new com.naver.maps.map.e_2(0, params);
                  update.try_();
                  update.case_ = -3;
                  map.moveCamera(update);
               }

               // The fix is stored before the listeners run, so a listener that reads the holder
               // sees the new location.
               handler.goto_ = location;
               Iterator iterator = handler.for_.iterator();

               while(iterator.hasNext()) {
                  ((NaverMap.OnLocationChangeListener)iterator.next()).onLocationChange(location);
               }
            }
         }
      }
   }
}
