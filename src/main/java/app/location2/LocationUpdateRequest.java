/*
 * Carries one location-update request across the binder. The constructor stores a version, two
 * callback binders, a PendingIntent and two strings, and writeToParcel emits them as numbered
 * fields 1 to 6, in that order, between beginHeader and endHeader.
 */
package app.location2;

import android.app.PendingIntent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbstractSafeParcelable;
import app.map2.ViewUtils;

public final class LocationUpdateRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new ParcelCreator(0);
    public final String callingPackage;
    public final PendingIntent pendingIntent;
    public final IBinder locationCallback;
    public final IBinder requestCallback;
    public final String tag;
    public final int version;

    public LocationUpdateRequest(int i, IBinder iBinder, IBinder iBinder2, PendingIntent pendingIntent, String str, String str2) {
        this.version = i;
        this.locationCallback = iBinder;
        this.requestCallback = iBinder2;
        this.pendingIntent = pendingIntent;
        // On API level 30 and higher the fifth argument is dropped and the tag is stored as null,
        // so only older platforms send it in field 5.
        this.tag = Build.VERSION.SDK_INT >= 30 ? null : str;
        this.callingPackage = str2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int iBeginHeader = ViewUtils.beginHeader(parcel, 20293);
        ViewUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ViewUtils.writeBinder(parcel, 2, this.locationCallback);
        ViewUtils.writeBinder(parcel, 3, this.requestCallback);
        ViewUtils.writeParcelable(parcel, 4, this.pendingIntent, i);
        ViewUtils.writeString(parcel, 5, this.tag);
        ViewUtils.writeString(parcel, 6, this.callingPackage);
        ViewUtils.endHeader(parcel, iBeginHeader);
    }
}
