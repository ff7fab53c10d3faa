/*
 * Binder stub for the fused location provider callback that routes calls according to mode. In
 * mode 0, delegate holds a Boolean that is passed with the status into the task source. In mode 1,
 * delegate holds a LocationCallbackStub that is told when the remote side reports completion.
 * dispatchTransaction decodes each incoming parcel and calls onStatus or onComplete.
 */
package app.location2;

import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

import results.Range;

import binder.StubBinder;

public final class FusedCallbackStub extends StubBinder implements FusedLocationListener {
	public TaskCompletionSource callback;
	public Object delegate;
	public int mode;

	public FusedCallbackStub(Boolean success,TaskCompletionSource callback) {
		this();
		mode = 0;
		delegate = success;
		this.callback = callback;
	}

	public FusedCallbackStub(TaskCompletionSource callback,LocationCallbackStub delegate) {
		this();
		mode = 1;
		this.callback = callback;
		this.delegate = delegate;
	}

	public FusedCallbackStub() {
		super("com.google.android.gms.location.internal" +
		      ".IFusedLocationProviderCallback",2);
	}

	private void reset() {
	}

	/**
	 * Code 1 must carry exactly one StatusResult, which assertFullyRead checks before onStatus
	 * runs. Code 2 carries nothing. Unknown codes return false.
	 */
	@Override public boolean dispatchTransaction(Parcel data,int code) {
		switch (code) {
			case 1: {
				StatusResult result = Parcels.readParcelable(data,StatusResult.CREATOR);
				Parcels.assertFullyRead(data);
				onStatus(result);
				return true;
			} case 2: {
				onComplete();
				return true;
			} default: {
				return false;
			}
		}
	}

	@Override public void onComplete() {
		switch (mode) {
			// Any mode other than 0 casts delegate to LocationCallbackStub, so the two-argument
			// constructor must have been used.
			default -> {
				((LocationCallbackStub) delegate).notifyCompleted();
			}
			case 0 -> {
			}
		}
	}

	@Override public void onStatus(StatusResult result) {
		switch (mode) {
			// Outside mode 0 no value goes with the status, so the task receives null.
			default -> {
				Range.complete(result.status, null,
						callback);
			}
			case 0 -> {
				Range.complete(result.status,(Boolean) delegate,
						callback);
			}
		}
	}

}
