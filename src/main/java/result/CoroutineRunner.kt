package result

import android.os.Parcel
import android.os.Parcelable
import app.map2.ViewUtils
import app.parcel2.ParcelCreator
import app.service.client.ResolveAccountResult
import com.google.android.gms.common.ConnectionResult

/**
 * The answer to a sign-in: a version, the connection result and, when an account was resolved, the
 * resolved account. Written as tagged fields 1 to 3.
 */
class CoroutineRunner(
    @JvmField val version: Int,
    @JvmField val connectionResult: ConnectionResult?,
    @JvmField val accountResult: ResolveAccountResult?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = ViewUtils.beginHeader(dest, 20293)
        ViewUtils.writeHeader(dest, 1, 4)
        dest.writeInt(version)
        ViewUtils.writeParcelable(dest, 2, connectionResult, flags)
        ViewUtils.writeParcelable(dest, 3, accountResult, flags)
        ViewUtils.endHeader(dest, start)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoroutineRunner> = ParcelCreator(3) as Parcelable.Creator<CoroutineRunner>
    }
}
