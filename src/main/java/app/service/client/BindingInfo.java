/*
 * Parcelable carrier for an extras Bundle, a Feature array, a sequence number and
 * ConnectionOptions; it is filled through its public fields and written as a headed block with
 * field numbers 1 to 4.
 */
package app.service.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.map.options.TypedParcelCreator;
import app.map2.ViewUtils;
import com.google.android.gms.common.Feature;
import parcel.ParcelableBase;

public final class BindingInfo extends ParcelableBase {

    public static final Parcelable.Creator<BindingInfo> CREATOR = (Parcelable.Creator) new TypedParcelCreator(15);

    public Feature[] availableFeatures2;
    public int sequence;
    public ConnectionOptions connectionOptions;
    public Bundle extras;

    @Override
    public final void writeToParcel(Parcel p, int flags) {
        // Write order follows the field numbers, not the declaration order: extras first, then
        // features, then sequence, then options.
        int header = ViewUtils.beginHeader(p, 20293);
        ViewUtils.writeBundle(p, 1, this.extras);
        ViewUtils.writeParcelableArray(p, 2, this.availableFeatures2, flags);
        ViewUtils.writeHeader(p, 3, 4);
        p.writeInt(this.sequence);
        ViewUtils.writeParcelable(p, 4, this.connectionOptions, flags);
        ViewUtils.endHeader(p, header);
    }
}
