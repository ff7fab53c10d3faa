/*
 * Accepts only transaction code 1, decodes a Status and a Location, and passes both to
 * Range.complete with the stored task source. Any other code returns false.
 */
package app.location2;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.tasks.TaskCompletionSource;

import results.Range;

import binder.StubBinder;

/**
 * Completes the task with the status and location received over
 * {@code com.google.android.gms.location.internal.ILocationStatusCallback}.
 */
public final class LocationStatusStub extends StubBinder {
	public final TaskCompletionSource callback;

	public LocationStatusStub(TaskCompletionSource callback) {
		super("com.google.android.gms.location.internal" +
		      ".ILocationStatusCallback",2);
		this.callback = callback;
	}

	@Override public boolean dispatchTransaction(
			Parcel data,int code) {
		switch (code) {
		case 1: {
			// The status is read before the location, and assertFullyRead then checks that nothing
			// follows.
			Status status = Parcels.readParcelable(data,Status.CREATOR);
			Location location = Parcels.readParcelable(data,Location.CREATOR);
			Parcels.assertFullyRead(data);
			Range.complete(status, location,callback);
			return true;
		} default: return false;
		}
	}

}
