// Stand-in for the Naver Maps SDK's com.naver.maps.map.offline.OfflineTilePyramidRegionDefinition
// (the SDK is not served): an area kept for offline use, as a style, bounds, a zoom range and the
// pixel ratio of its tiles.
package com.naver.maps.map.offline

import android.os.Parcel
import android.os.Parcelable
import com.naver.maps.geometry.LatLngBounds

class OfflineTilePyramidRegionDefinition(
    @JvmField val styleUrl: String?,
    @JvmField val bounds: LatLngBounds?,
    @JvmField val minZoom: Double,
    @JvmField val maxZoom: Double,
    @JvmField val pixelRatio: Float,
) : Parcelable {

    /** Reads what [writeToParcel] wrote, in the same order. */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable<LatLngBounds>(LatLngBounds::class.java.classLoader),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readFloat(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(styleUrl)
        dest.writeParcelable(bounds, flags)
        dest.writeDouble(minZoom)
        dest.writeDouble(maxZoom)
        dest.writeFloat(pixelRatio)
    }
}
