package app.location2;

import android.os.IBinder;

import binder.RemoteBinder;

public final class LocationServiceProxy extends RemoteBinder implements
		FusedLocationListener {

	public LocationServiceProxy(IBinder stub,String descriptor,int code) {
		super(stub,descriptor,code);
	}

	// No transaction is defined for this call on the proxy side.
	@Override public void onStatus(StatusResult result) {
		throw new UnsupportedOperationException();
	}

	// No transaction is defined for this call on the proxy side.
	@Override public void onComplete() {
		throw new UnsupportedOperationException();
	}
}
