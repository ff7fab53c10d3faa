/*
 * Moves selected entries of one saved-state bundle into another: three parcelables are read from
 * and written into a nested "map_state" bundle, while the position and ambient flag are copied at
 * top level. copyMapState drives read and write, which both set the class loader before unpacking.
 */
package app.mapsdk

import android.os.Bundle
import android.os.Parcelable

/**
 * Copies a map view's saved state between bundles: the map options, street-view options and camera
 * kept under "map_state", and the position and low-bit ambient flags.
 */
object MapStateBundles {
    private const val STATE = "map_state"
    private const val AMBIENT = "com.google.android.wearable.compat.extra.LOWBIT_AMBIENT"

    @JvmStatic
    fun copyMapState(from: Bundle?, to: Bundle?) {
        if (from == null || to == null) return
        // A key absent from the source leaves the target's existing value untouched.
        for (key in arrayOf("MapOptions", "StreetViewPanoramaOptions", "camera")) {
            val value = read(from, key)
            if (value != null) write(to, key, value)
        }
        if (from.containsKey("position")) to.putString("position", from.getString("position"))
        if (from.containsKey(AMBIENT)) to.putBoolean(AMBIENT, from.getBoolean(AMBIENT))
    }

    private fun read(bundle: Bundle, key: String): Parcelable? {
        val loader = MapStateBundles::class.java.classLoader
        // The loader is set on both levels so the nested parcelables can be unmarshalled with this
        // app's classes.
        bundle.classLoader = loader
        val state = bundle.getBundle(STATE) ?: return null
        state.classLoader = loader
        @Suppress("DEPRECATION")
        return state.getParcelable(key)
    }

    private fun write(bundle: Bundle, key: String, value: Parcelable) {
        val loader = MapStateBundles::class.java.classLoader
        bundle.classLoader = loader
        // An existing nested bundle is reused so its other keys survive; the putBundle below
        // stores a newly created one.
        val state = bundle.getBundle(STATE) ?: Bundle()
        state.classLoader = loader
        state.putParcelable(key, value)
        bundle.putBundle(STATE, state)
    }
}
