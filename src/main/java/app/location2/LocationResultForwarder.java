/*
 * One-shot LocationCallback: the client is used only to unregister this callback once a result
 * arrives.
 */
package app.location2;

import android.os.RemoteException;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import app.breakpoint.Cache;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Hands the first location result to the task, then removes itself from
 * location updates.
 */
public final class LocationResultForwarder extends LocationCallback {
	public final TaskCompletionSource callback;
	public final LocationClient client;

	public LocationResultForwarder(LocationClient client,
	                               TaskCompletionSource callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onLocationResult(LocationResult result) {
		// Unlike setResult, trySetResult does not throw when the task is already complete, so a
		// result that arrives before removal takes effect is simply ignored.
		callback.trySetResult(result.getLastLocation());
		try {
			// The callback is wrapped by Cache.create with the tag "GetCurrentLocation". The
			// outcome of the removal goes to a new task that nothing waits on, and a
			// RemoteException is dropped because the location has already been handed over.
			client.removeLocationUpdates(Cache.create("GetCurrentLocation",this),
					false,new TaskCompletionSource());
		} catch (RemoteException ignore) {}
	}
}
