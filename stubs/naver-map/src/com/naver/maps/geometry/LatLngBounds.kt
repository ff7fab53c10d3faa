// Stand-in for the Naver Maps SDK's com.naver.maps.geometry.LatLngBounds (the SDK is not served):
// the rectangle between a south-west and a north-east corner.
package com.naver.maps.geometry

import android.os.Parcel
import android.os.Parcelable

class LatLngBounds(southWest: LatLng?, northEast: LatLng?) : Parcelable {

    @JvmField
    val southWest: LatLng = requireNotNull(southWest) { "southWest" }

    @JvmField
    val northEast: LatLng = requireNotNull(northEast) { "northEast" }

    val center: LatLng
        get() = LatLng((southWest.latitude + northEast.latitude) / 2.0, (southWest.longitude + northEast.longitude) / 2.0)

    /** Whether [point] lies inside the bounds, edges included. */
    fun contains(point: LatLng): Boolean =
        point.latitude >= southWest.latitude && point.latitude <= northEast.latitude &&
            point.longitude >= southWest.longitude && point.longitude <= northEast.longitude

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(southWest, flags)
        dest.writeParcelable(northEast, flags)
    }

    override fun equals(other: Any?): Boolean =
        other is LatLngBounds && southWest == other.southWest && northEast == other.northEast

    override fun hashCode(): Int = 31 * southWest.hashCode() + northEast.hashCode()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLngBounds> = object : Parcelable.Creator<LatLngBounds> {
            override fun createFromParcel(source: Parcel): LatLngBounds {
                val loader = LatLng::class.java.classLoader
                @Suppress("DEPRECATION")
                val sw = source.readParcelable<LatLng>(loader)!!
                @Suppress("DEPRECATION")
                val ne = source.readParcelable<LatLng>(loader)!!
                return LatLngBounds(sw, ne)
            }

            override fun newArray(size: Int): Array<LatLngBounds?> = arrayOfNulls(size)
        }
    }
}
