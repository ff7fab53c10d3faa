/*
 * Location source for a map that holds its activity only weakly. startTracking stores the map's
 * listener holder and, if updates are not running yet, runs the RecalcTask built around this
 * tracker. stopTracking unregisters LocationUpdateCallback from the fused location client while
 * tracking is on and a context is still reachable, then drops the holder in every case. The
 * callback writes each fix into lastLocation and reads mapHolder, so the map is only updated
 * between a start and a stop.
 */
package location;

import app.drone.BaseActivity;
import app.location2.ClipDataHolder;
import app.tasks.RecalcTask;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationServices;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class LocationTracker implements MapLocationSource {
   public static final String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
   public final WeakReference contextRef;
   public final LocationUpdateCallback callback = new LocationUpdateCallback(this);
   public ClipDataHolder mapHolder;
   public final int requestCode;
   public boolean tracking;
   /**
    * Always NaN, so the callback never overrides a fix's own bearing.
    */
   public final float bearing = Float.NaN;
   public final RecalcTask handler = new RecalcTask(3, this);
   public Location lastLocation;

   public LocationTracker(BaseActivity activity) {
      this.contextRef = new WeakReference<>(activity);
      this.requestCode = 9527;
   }

   /**
    * Keeps the map state's listener holder and starts the location updates unless they already
    * run.
    */
   @Override
   public final void startTracking(ClipDataHolder listener) {
      this.mapHolder = listener;
      if (!this.tracking) {
         this.handler.run();
      }
   }

   @Override
   public final void stopTracking() {
      if (this.tracking) {
         Reference contextRef = this.contextRef;
         Context context;
         Context applicationContext;
         if (contextRef != null && (context = (Context)contextRef.get()) != null) {
            applicationContext = context.getApplicationContext();
         } else {
            applicationContext = null;
         }

         if (applicationContext != null) {
            // Unregisters the callback through a client bound to the application context.
            LocationUpdateCallback callback = this.callback;
            LocationServices.getFusedLocationProviderClient(applicationContext).removeLocationUpdates(callback);
            // If the activity is gone, no client can be built, and tracking stays true because the
            // callback was not removed.
            this.tracking = false;
         }
      }

      this.mapHolder = null;
   }
}
