// Stand-in for the Mapbox Maps SDK's Task (the SDK is not served): work handed to the render
// thread.
package com.mapbox.maps

fun interface Task {
    fun run()
}
