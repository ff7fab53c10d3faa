package app.parcel2

import android.os.Parcel
import android.os.Parcelable

/** A parcelable that carries no fields: nothing is written and nothing is read (kind 0). */
class SignalStrength : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignalStrength> = ParcelCreator(0) as Parcelable.Creator<SignalStrength>
    }
}
