// Stand-in for the Naver Maps SDK's com.naver.maps.map.MapView (the SDK is not served): the
// map view. It holds its state in this_ (a MapViewDelegate), makes its NaverMap at once and hands
// it to the callbacks waiting in this_.for_; it draws nothing.
package com.naver.maps.map

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

open class MapView(context: Context) : FrameLayout(context) {
    @JvmField
    val this_: MapViewDelegate = MapViewDelegate(context)

    /** Saves the view state into outState (the SDK's onSaveInstanceState). */
    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("MapViewDelegate00", true)
        outState.putInt("MapViewDelegate01", this_.break_)
    }

    /** Resumes the view (the SDK's onResume): the map is created and the waiting callbacks run. */
    fun onResume() {
        this_.ready()
    }

    /** Destroys the view (the SDK's onDestroy): the map and its callbacks are dropped. */
    fun onDestroy() {
        this_.class_ = null
        this_.for_.clear()
    }
}

/**
 * The map view's state (the SDK's internal map view delegate): the saved-state bundle, the frame
 * rate setting, the renderer, the map once it exists and the callbacks waiting for it.
 */
class MapViewDelegate(
    /** The view's context. */
    @JvmField val new_: Context,
) {
    /** The saved frame-rate setting restored from the view state. */
    @JvmField var break_: Int = 0

    /** The renderer, once the surface exists; the stand-in never makes one. */
    @JvmField var goto_: com.naver.maps.map.renderer.MapRenderer? = null

    /** The saved view state to restore from, if any. */
    @JvmField var catch_: Bundle? = null

    /** The map, once it is ready. */
    @JvmField var class_: NaverMap? = null

    /** Callbacks waiting for the map. */
    @JvmField val for_: MutableList<OnMapReadyCallback> = ArrayList()

    /** Makes the map if needed and runs the waiting callbacks once. */
    fun ready() {
        val map = class_ ?: NaverMap().also { class_ = it }
        val waiting = ArrayList(for_)
        for_.clear()
        for (callback in waiting) {
            callback.onMapReady(map)
        }
    }
}
