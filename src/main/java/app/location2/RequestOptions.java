package app.location2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

import app.parcel.AbstractSafeParcelable;

/**
 * A location request as the location service takes it: the request itself, the clients it is
 * made for (null: the caller), the app-ops and coarse flags, a tag, the throttle flags, a module id
 * and the longest time the caller waits for the first fix. Written in the safe-parcel layout with
 * the field ids ParcelCreator (type 1) reads back: 1, 5, 8..14.
 */
public final class RequestOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RequestOptions> CREATOR = new ParcelCreator(1);

    public final LocationRequest locationRequest;
    public final List<? extends Parcelable> clients;
    public final boolean hideFromAppOps;
    public final boolean forceCoarseLocation;
    public final String tag;
    public final boolean exemptFromBackgroundThrottle;
    public final boolean bypass;
    public final String moduleId;
    public final long maxWaitMillis;

    public RequestOptions(LocationRequest locationRequest, List<? extends Parcelable> clients, boolean hideFromAppOps,
            boolean forceCoarseLocation, String tag, boolean exemptFromBackgroundThrottle, boolean bypass,
            String moduleId, long maxWaitMillis) {
        this.locationRequest = locationRequest;
        this.clients = clients;
        this.hideFromAppOps = hideFromAppOps;
        this.forceCoarseLocation = forceCoarseLocation;
        this.tag = tag;
        this.exemptFromBackgroundThrottle = exemptFromBackgroundThrottle;
        this.bypass = bypass;
        this.moduleId = moduleId;
        this.maxWaitMillis = maxWaitMillis;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int object = beginVariable(parcel, 20293);
        if (locationRequest != null) {
            int start = beginVariable(parcel, 1);
            locationRequest.writeToParcel(parcel, flags);
            endVariable(parcel, start);
        }
        if (clients != null) {
            int start = beginVariable(parcel, 5);
            parcel.writeInt(clients.size());
            for (Parcelable client : clients) {
                if (client == null) {
                    parcel.writeInt(0);
                    continue;
                }
                // Each item is prefixed by its size, patched in after it is written.
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int itemStart = parcel.dataPosition();
                client.writeToParcel(parcel, flags);
                int end = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(end - itemStart);
                parcel.setDataPosition(end);
            }
            endVariable(parcel, start);
        }
        writeBoolean(parcel, 8, hideFromAppOps);
        writeBoolean(parcel, 9, forceCoarseLocation);
        writeString(parcel, 10, tag);
        writeBoolean(parcel, 11, exemptFromBackgroundThrottle);
        writeBoolean(parcel, 12, bypass);
        writeString(parcel, 13, moduleId);
        parcel.writeInt((8 << 16) | 14);
        parcel.writeLong(maxWaitMillis);
        endVariable(parcel, object);
    }

    /** A field of variable length: its id with the 0xFFFF size marker, then the size, patched later. */
    private static int beginVariable(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void endVariable(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    private static void writeBoolean(Parcel parcel, int id, boolean value) {
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value ? 1 : 0);
    }

    private static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginVariable(parcel, id);
        parcel.writeString(value);
        endVariable(parcel, start);
    }
}
