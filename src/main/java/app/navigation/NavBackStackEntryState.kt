package app.navigation

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/** The saved state of one back-stack entry ([state]), as a navigation host saves and restores it. */
class NavBackStackEntryState(@JvmField val state: Bundle?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(state)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavBackStackEntryState> {
            override fun createFromParcel(source: Parcel) = NavBackStackEntryState(source.readBundle(NavBackStackEntryState::class.java.classLoader))
            override fun newArray(size: Int) = arrayOfNulls<NavBackStackEntryState>(size)
        }
    }
}
