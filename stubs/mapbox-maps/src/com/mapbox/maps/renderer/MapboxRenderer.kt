// Stand-in for the Mapbox Maps SDK's MapboxRenderer (the SDK is not served): the member the app's
// merged runnables call, which runs a task handed to the render thread.
package com.mapbox.maps.renderer

import com.mapbox.maps.Task

abstract class MapboxRenderer {
    companion object {
        @JvmStatic
        fun new_(task: Task) {
            task.run()
        }
    }
}
