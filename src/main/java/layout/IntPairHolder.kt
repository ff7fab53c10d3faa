/*
 * Parcels two ints, first then second, so any code reading this parcel has to take them back in
 * that order.
 */
package layout

import android.os.Parcel
import android.os.Parcelable
import app.map.options.TypedParcelCreator

/** Two ints, written plainly in order (the creator's kind 5). */
class IntPairHolder : Parcelable {
    @JvmField var first: Int = 0
    @JvmField var second: Int = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(first)
        dest.writeInt(second)
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which Android needs in order to find it
         * when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IntPairHolder> = TypedParcelCreator(5) as Parcelable.Creator<IntPairHolder>
    }
}
