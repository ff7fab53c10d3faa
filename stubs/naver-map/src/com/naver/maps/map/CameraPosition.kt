// Stand-in for the Naver Maps SDK's com.naver.maps.map.CameraPosition (the SDK is not served): where
// the camera looks (target), its zoom, tilt and bearing in degrees; it travels in a Parcel.
package com.naver.maps.map

import android.os.Parcel
import android.os.Parcelable
import com.naver.maps.geometry.LatLng

class CameraPosition(
    @JvmField val target: LatLng,
    @JvmField val zoom: Double,
    @JvmField val tilt: Double,
    @JvmField val bearing: Double,
) : Parcelable {

    /** Reads what [writeToParcel] wrote: the target, then zoom, tilt and bearing. */
    constructor(parcel: Parcel) : this(
        requireNotNull(parcel.readParcelable<LatLng>(LatLng::class.java.classLoader)) { "target" },
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(target, flags)
        dest.writeDouble(zoom)
        dest.writeDouble(tilt)
        dest.writeDouble(bearing)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CameraPosition> = object : Parcelable.Creator<CameraPosition> {
            override fun createFromParcel(source: Parcel): CameraPosition = CameraPosition(source)
            override fun newArray(size: Int): Array<CameraPosition?> = arrayOfNulls(size)
        }
    }
}
