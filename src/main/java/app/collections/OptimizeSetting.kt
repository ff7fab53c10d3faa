package app.collections

import android.os.Parcel
import android.os.Parcelable
import app.parcel2.ParcelCreator

/** A name with a level: written as the name, then the level. */
class OptimizeSetting() : Parcelable {
    @JvmField var name: String? = null
    @JvmField var level: Int = 0

    constructor(name: String?, level: Int) : this() {
        this.name = name
        this.level = level
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(level)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptimizeSetting> = ParcelCreator(20) as Parcelable.Creator<OptimizeSetting>

        /** The initial capacity of a hash map that holds expectedSize entries without rehashing. */
        @JvmStatic
        fun capacityFor(expectedSize: Int): Int = when {
            expectedSize < 0 -> expectedSize
            expectedSize < 3 -> expectedSize + 1
            expectedSize < (1 shl 30) -> (expectedSize / 0.75f + 1f).toInt()
            else -> Int.MAX_VALUE
        }
    }
}
