package app.location2;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The same parcel helpers as Parcels under the names the clients use: nullable parcelables and
 * callbacks written as their binder.
 */
public final class ParcelUtils {

    /** Read before a parcel is written (MockModeOp); reading it loads this class. Always 0. */
    public static final int CLASS_INIT;

    static {
        CLASS_INIT = 0;
    }

    private ParcelUtils() {
    }

    public static Object readParcelable(Parcel parcel, Parcelable.Creator<?> creator) {
        return Parcels.readParcelable(parcel, creator);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        Parcels.writeParcelable(parcel, value);
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        Parcels.writeStrongInterface(parcel, value);
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        Parcels.writeStrongInterface(parcel, value);
    }

    public static void writeBinder(Parcel parcel, IInterface value) {
        Parcels.writeStrongInterface(parcel, value);
    }

    public static void writeCallback(Parcel parcel, IInterface value) {
        Parcels.writeStrongInterface(parcel, value);
    }
}
