package values

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel2.ParcelCreator

/** The saved state of a view that keeps one optional int: the view's own state, then the value. */
class IntegerHolder(source: Parcel) : View.BaseSavedState(source) {
    @JvmField var value: Int? = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeValue(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntegerHolder> = ParcelCreator(16) as Parcelable.Creator<IntegerHolder>
    }
}
