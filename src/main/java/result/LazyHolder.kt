package result

import android.os.Parcel
import android.os.Parcelable
import app.map2.ViewUtils
import app.parcel2.ParcelCreator

/**
 * A list of names and one string value. Written as tagged fields: 1 the names (absent when null),
 * 2 the value.
 */
class LazyHolder(@JvmField val names: ArrayList<String>?, @JvmField val value: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = ViewUtils.beginHeader(dest, 20293)
        if (names != null) {
            val field = ViewUtils.beginHeader(dest, 1)
            dest.writeStringList(names)
            ViewUtils.endHeader(dest, field)
        }
        ViewUtils.writeString(dest, 2, value)
        ViewUtils.endHeader(dest, start)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LazyHolder> = ParcelCreator(2) as Parcelable.Creator<LazyHolder>
    }
}
