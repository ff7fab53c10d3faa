package reader

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel2.ParcelCreator

/**
 * The saved state of a view that keeps nothing of its own: only the state of the view it extends,
 * read back by the parcel creator (kind 24) through this constructor.
 */
class ReaderHolder(source: Parcel) : View.BaseSavedState(source) {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReaderHolder> = ParcelCreator(24) as Parcelable.Creator<ReaderHolder>
    }
}
