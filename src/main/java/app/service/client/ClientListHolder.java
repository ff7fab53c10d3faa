package app.service.client;

import android.os.Parcel;

import java.util.List;

import app.map2.ViewUtils;
import app.parcel.AbstractSafeParcelable;

/**
 * A batch of client telemetry for the telemetry service: the version of the telemetry
 * configuration it was collected under and the calls it reports (SessionInfo items). Written in
 * the safe-parcel layout: field 1 the version, field 2 the list.
 */
public final class ClientListHolder extends AbstractSafeParcelable {

    public final int version;
    public final List subClients;

    public ClientListHolder(int version, List subClients) {
        this.version = version;
        this.subClients = subClients;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ViewUtils.beginHeader(parcel, 20293);
        ViewUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        ViewUtils.writeParcelableList(parcel, 2, subClients);
        ViewUtils.endHeader(parcel, start);
    }
}
