package app.maps.internal

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.binder.ComponentBinder

/** Writes map options into a request parcel the way the map SDK's delegates read them. */
object ParcelWriter {
    @JvmStatic
    fun writeOptions(parcel: Parcel, options: Parcelable?) = ComponentBinder.writeParcelable(parcel, options)

    /** Writes a bundle argument: a presence flag, then the bundle. */
    @JvmStatic
    fun writeBundle(parcel: Parcel, bundle: Bundle?) = ComponentBinder.writeParcelable(parcel, bundle)
}
