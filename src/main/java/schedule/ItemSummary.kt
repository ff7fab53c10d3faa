package schedule

import android.os.Parcel
import android.os.Parcelable
import app.parcel2.ParcelCreator

/** A saved group: the names of its members and its saved records ([Field]), written in that order. */
class ItemSummary(source: Parcel) : Parcelable {
    @JvmField val names: ArrayList<String>? = source.createStringArrayList()
    @JvmField val records: ArrayList<Field>? = source.createTypedArrayList(Field.CREATOR)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(names)
        dest.writeTypedList(records)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemSummary> = ParcelCreator(19) as Parcelable.Creator<ItemSummary>
    }
}
