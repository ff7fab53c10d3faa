package lazylayout

import android.os.Parcel
import android.os.Parcelable

/**
 * The key of a lazy-list item whose content gives none: its index. Parcelable, so the saved
 * state of an item can be stored under it.
 */
data class DefaultKey(private val index: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefaultKey> {
            override fun createFromParcel(parcel: Parcel): DefaultKey = DefaultKey(parcel.readInt())

            override fun newArray(size: Int): Array<DefaultKey?> = arrayOfNulls(size)
        }
    }
}
