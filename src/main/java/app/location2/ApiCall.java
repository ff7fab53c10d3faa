/*
 * Runs one location operation against a LocationClient and completes a TaskCompletionSource, with
 * the operation chosen by the number given at construction. accept takes the client as its first
 * value and the task source as its second. Operation 0 registers a FusedCallbackStub with the
 * service binder. Operation 2 asks the service for location availability and reads the reply.
 * Every other number requests the last location.
 */
package app.location2;

import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;

import app.action.PairConsumer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ApiCall implements PairConsumer,
		OnCompleteListener,
		com.google.android.gms.location.l_2 {
	public static final ApiCall UPDATES = new ApiCall(0);
	public static final ApiCall CURRENT = new ApiCall(1);
	public static final ApiCall AVAILABILITY = new ApiCall(2);
	public static final ApiCall OPERATION_3 = new ApiCall(3);
	public static final ApiCall OPERATION_4 = new ApiCall(4);

	public final int operation;

	public ApiCall(int operation) {
		this.operation = operation;
	}

	@Override public void onComplete(Task task) {

	}

	@Override public void accept(Object value1,Object value2) {
		switch (operation) {
		// Operations 1, 3 and 4 come here. The last-location request uses a maximum update age of
		// Long.MAX_VALUE, so a stored fix of any age is accepted, and a granularity of 0.
		default -> {
			LocationClient c = (LocationClient) value1;
			TaskCompletionSource source = (TaskCompletionSource) value2;
			c.getLastLocation(new com.google.android.gms.location.LastLocationRequest.Builder().setMaxUpdateAgeMillis(Long.MAX_VALUE).setGranularity(0).build(),source);
		} case 0 -> {
			LocationManagerProxy binder = (LocationManagerProxy) ((LocationClient) value1).getService();
			// The stub gets no Boolean value, so its mode-0 onStatus passes null with the status
			// into this task source.
			var callback = new FusedCallbackStub(null,(TaskCompletionSource) value2);
			Parcel data = binder.obtainParcel();
			Parcels.writeStrongInterface(data,callback);
			// No reply is read here; the task is completed later, when the service calls the stub
			// with a status.
			binder.transact(data,67);
		} case 2 -> {
			LocationClient c = (LocationClient) value1;
			var binder = (LocationManagerProxy) c.getService();
			String packageName = c.context.getPackageName();
			Parcel p = binder.obtainParcel();
			p.writeString(packageName);
			// transact returns the reply parcel, which replaces the request parcel in p.
			p = binder.transact(p,34);
			LocationAvailability response =
					Parcels.readParcelable(p,LocationAvailability.CREATOR);
			// The reply is recycled only after the availability has been read from it.
			p.recycle();
			((TaskCompletionSource) value2).setResult(response);
		}
		}
	}

}
