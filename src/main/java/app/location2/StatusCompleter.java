/*
 * Status callback that, on onStatus, passes the status and a fixed Boolean value to Range.complete
 * with its task source. LocationManagerProxy sends it as the completer of an update request.
 */
package app.location2;

import app.action.StatusCallbackStub;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.Status;

import results.Range;

public final class StatusCompleter extends StatusCallbackStub {
	public final Boolean success;
	public final TaskCompletionSource completer;
	public StatusCompleter(Boolean success,TaskCompletionSource completer) {
		this.success = success;
		this.completer = completer;
	}

	@Override public void onStatus(Status status) {
		Range.complete(status,success,completer);
	}
}
