package measure

import android.os.Parcel
import android.os.Parcelable
import app.parcel2.ParcelCreator

/**
 * A point (x, y) with an optional parcelable extra. Written as x, y, then 1 and the extra, or 0 when
 * there is none.
 */
class Measurement : Parcelable {
    @JvmField var x: Float = 0f
    @JvmField var y: Float = 0f
    @JvmField var extra: Parcelable? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(x)
        dest.writeFloat(y)
        val extra = extra
        if (extra != null) {
            dest.writeInt(1)
            dest.writeParcelable(extra, flags)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Measurement> = ParcelCreator(25) as Parcelable.Creator<Measurement>
    }
}
