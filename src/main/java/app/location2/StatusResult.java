/*
 * Parcelable wrapper around one Status, written as entry 1 inside one header block and created
 * through ParcelCreator. FusedCallbackStub decodes it for code 1.
 */
package app.location2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import app.map2.ViewUtils;
import app.parcel.AbstractSafeParcelable;

public final class StatusResult extends AbstractSafeParcelable {
	@Override public void writeToParcel(Parcel dest,int flags) {
		int header = ViewUtils.beginHeader(dest,20293);
		ViewUtils.writeParcelable(dest,1,status,flags);
		ViewUtils.endHeader(dest,header);
	}

	public static final Parcelable.Creator<StatusResult>
			CREATOR = new ParcelCreator(4);

	public final Status status;

	public StatusResult(Status status) {
		this.status = status;
	}

}
