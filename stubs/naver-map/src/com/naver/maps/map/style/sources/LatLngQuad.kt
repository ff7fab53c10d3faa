// Stand-in for the Naver Maps SDK's com.naver.maps.map.style.sources.LatLngQuad (the SDK is not
// served): the four corners of an image placed on the map, in the order top left, top right, bottom
// right, bottom left.
package com.naver.maps.map.style.sources

import android.os.Parcel
import android.os.Parcelable
import com.naver.maps.geometry.LatLng

class LatLngQuad(
    @JvmField val topLeft: LatLng?,
    @JvmField val topRight: LatLng?,
    @JvmField val bottomRight: LatLng?,
    @JvmField val bottomLeft: LatLng?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(topLeft, flags)
        dest.writeParcelable(topRight, flags)
        dest.writeParcelable(bottomRight, flags)
        dest.writeParcelable(bottomLeft, flags)
    }
}
