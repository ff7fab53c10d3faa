package adapter

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel2.ParcelCreator

/** The saved state of a view that shows one of several modes: the view's own state, then the mode. */
class AdapterState(source: Parcel) : View.BaseSavedState(source) {
    @JvmField var mode: Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(mode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdapterState> = ParcelCreator(11) as Parcelable.Creator<AdapterState>
    }
}
