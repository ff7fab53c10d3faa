package app.remote;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers for the remote map calls: an interface travels as its binder, and an optional
 * typed object as a 0/1 presence flag followed by its data.
 */
public final class NaviInsertAdapter {

    public NaviInsertAdapter() {
    }

    /** Writes the interface's binder; null writes a null binder. */
    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** Reads an object written with a presence flag; a 0 flag gives null. */
    public static Object readTypedObject(Parcel parcel, Parcelable.Creator creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }
}
