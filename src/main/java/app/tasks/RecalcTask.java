package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import location.LocationTracker;

/**
 * A deferred task whose kind picks what target is:
 * <ul>
 * <li>kind 3: a {@link LocationTracker}: starts its location updates. Without the location
 *     permissions it asks the activity for them (with the tracker's request code) and starts
 *     nothing; with them, the tracker's callback gets a high-accuracy fix every second on the main
 *     looper.</li>
 * </ul>
 */
public final class RecalcTask implements Runnable {
    public final int kind;
    public final Object target;

    public RecalcTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                LocationTracker tracker = (LocationTracker) target;
                Context context = (Context) tracker.contextRef.get();
                if (context == null || tracker.tracking) {
                    return;
                }
                for (String permission : LocationTracker.locationPermissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        if (context instanceof Activity) {
                            ActivityCompat.requestPermissions((Activity) context, LocationTracker.locationPermissions, tracker.requestCode);
                        }
                        return;
                    }
                }
                LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build();
                LocationServices.getFusedLocationProviderClient(context.getApplicationContext())
                        .requestLocationUpdates(request, tracker.callback, Looper.getMainLooper());
                tracker.tracking = true;
                return;
            }
        }
    }
}
