/*
 * Client-side proxy for the remote location manager service. Each method fills a parcel from
 * obtainParcel and sends it with a fixed transaction code, without reading a reply.
 */
package app.location2;

import android.os.IBinder;
import android.os.Parcel;

import binder.RemoteBinder;

import com.google.android.gms.location.LocationRequest;

public final class LocationManagerProxy extends RemoteBinder {

	public LocationManagerProxy(IBinder stub) {
		super(stub,
				"com.google.android.gms.location.internal" +
				".IGoogleLocationManagerService",2);
	}

	public void requestLocationUpdates(
			LocationUpdateRequest updateRequest,
			LocationRequest request,
			StatusCompleter completer) {
		Parcel p = obtainParcel();
		Parcels.writeParcelable(p,updateRequest);
		Parcels.writeParcelable(p,request);
		// The completer is written as a binder interface so that the service can later call its
		// onStatus.
		Parcels.writeStrongInterface(p,completer);
		transact(p,88);
	}

	public void removeLocationUpdates(LocationUpdateRequest2 request) {
		Parcel p = obtainParcel();
		Parcels.writeParcelable(p,request);
		transact(p,59);
	}
}
