// Stand-in for the Naver Maps SDK's com.naver.maps.geometry.LatLng (the SDK is not served): a
// latitude/longitude pair in degrees that can travel in a Parcel.
package com.naver.maps.geometry

import android.os.Parcel
import android.os.Parcelable

class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    override fun equals(other: Any?): Boolean =
        other is LatLng && latitude.compareTo(other.latitude) == 0 && longitude.compareTo(other.longitude) == 0

    override fun hashCode(): Int = 31 * latitude.hashCode() + longitude.hashCode()

    override fun toString(): String = "LatLng{latitude=$latitude, longitude=$longitude}"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLng> = object : Parcelable.Creator<LatLng> {
            override fun createFromParcel(source: Parcel): LatLng = LatLng(source.readDouble(), source.readDouble())
            override fun newArray(size: Int): Array<LatLng?> = arrayOfNulls(size)
        }
    }
}
