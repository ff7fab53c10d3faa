package plan

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel2.ParcelCreator

/** The saved state of a checkable view: the view's own state, then whether it is checked (a byte). */
class PlanObserver(source: Parcel) : View.BaseSavedState(source) {
    @JvmField var checked: Boolean = false

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeByte(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanObserver> = ParcelCreator(14) as Parcelable.Creator<PlanObserver>
    }
}
