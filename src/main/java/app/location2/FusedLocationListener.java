/*
 * Declares the two callbacks, a status result and a completion, that FusedCallbackStub and
 * LocationServiceProxy implement.
 */
package app.location2;

import android.os.IInterface;

/**
 * Binder interface of
 * {@code com.google.android.gms.location.internal.IFusedLocationProviderCallback}.
 */
public interface FusedLocationListener extends IInterface {
	void onStatus(StatusResult result);
	void onComplete();
}
