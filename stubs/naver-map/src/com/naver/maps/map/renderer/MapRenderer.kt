// Stand-in for the Naver Maps SDK's com.naver.maps.map.renderer.MapRenderer (the SDK is not
// served): the thread that draws the map. Queued tasks run at once; nothing is drawn.
package com.naver.maps.map.renderer

open class MapRenderer {
    /** The frame-rate setting the view restored. */
    @JvmField var frameInterval: Int = 0

    @JvmField var paused: Boolean = false

    fun queueEvent(task: Runnable) {
        task.run()
    }

    /** Pauses drawing (the SDK's onPause). */
    fun case_() {
        paused = true
    }
}
