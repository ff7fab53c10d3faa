/*
 * Binder stub for the location callback that wraps each incoming call in a ClipDataHolder and
 * hands it to the holder's ListenerNotifier. Code 1 carries a LocationResult, sent as kind 0. Code
 * 2 carries a LocationAvailability, sent as kind 1. Code 3, like a direct notifyCompleted call,
 * sends kind 2 with this stub itself.
 */
package app.location2;

import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import binder.StubBinder;

public final class LocationCallbackStub extends StubBinder implements
		com.google.android.gms.location.m_2 {

	public static final int CODE = 0;
	public final ListenerHolder holder;

	public LocationCallbackStub(ListenerHolder rt) {
		super("com.google.android.gms.location" +
		      ".ILocationCallback",2);
		this.holder = rt;
	}

	@Override public boolean dispatchTransaction(Parcel parcel,int code) {


		// The listener is fetched again on every transaction, so a listener replaced on the holder
		// applies to the next call.
		var holder = this.holder;
		switch (code) {
		case 1: {
			LocationResult result = Parcels.readParcelable(parcel,LocationResult.CREATOR);
			// The payload must be the parcel's only content before the listener is told.
			Parcels.assertFullyRead(parcel);
			holder.getListener().notifyListener(new ClipDataHolder(
					0,
						result));
			return true;
		} case 2: {
			LocationAvailability availability = Parcels.readParcelable(parcel,LocationAvailability.CREATOR);
			Parcels.assertFullyRead(parcel);
			holder.getListener().notifyListener(new ClipDataHolder(
					1,
						availability));
			return true;
		} case 3: {
			notifyCompleted();
			return true;
		} default: {
			return false;
		}
		}

	}

	public void notifyCompleted() {
		holder.getListener().notifyListener(new ClipDataHolder(
				2,this));
	}
}
