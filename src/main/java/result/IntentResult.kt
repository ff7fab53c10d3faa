package result

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.map2.ViewUtils
import app.parcel2.ParcelCreator

/**
 * The outcome of a call that may need the user: a version, a result code and the intent that
 * resolves it (null when none is needed). Written as tagged fields 1 to 3.
 */
class IntentResult(@JvmField val version: Int, @JvmField val resultCode: Int, @JvmField val intent: Intent?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = ViewUtils.beginHeader(dest, 20293)
        ViewUtils.writeHeader(dest, 1, 4)
        dest.writeInt(version)
        ViewUtils.writeHeader(dest, 2, 4)
        dest.writeInt(resultCode)
        ViewUtils.writeParcelable(dest, 3, intent, flags)
        ViewUtils.endHeader(dest, start)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentResult> = ParcelCreator(1) as Parcelable.Creator<IntentResult>
    }
}
