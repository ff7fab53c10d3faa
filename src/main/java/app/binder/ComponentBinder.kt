package app.binder

import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel helpers for the remote map calls: an optional Parcelable is written as a 0/1 presence
 * flag followed by its data, and an interface as its binder.
 */
object ComponentBinder {

    @JvmStatic
    fun writeParcelable(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }

    /** Writes the interface's binder; null writes a null binder. */
    @JvmStatic
    fun writeStrongInterface(parcel: Parcel, value: IInterface?) {
        parcel.writeStrongBinder(value?.asBinder())
    }
}
