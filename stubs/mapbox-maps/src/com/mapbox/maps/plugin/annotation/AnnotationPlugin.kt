// Stand-in for the Mapbox Maps SDK's annotation plugin (the SDK is not served): the entry the
// annotation managers are created from (the create*AnnotationManager functions in .generated).
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapView

class AnnotationPlugin internal constructor(val mapView: MapView)

private val plugins = java.util.WeakHashMap<MapView, AnnotationPlugin>()

/** The map view's annotation plugin. */
val MapView.annotations: AnnotationPlugin
    get() = synchronized(plugins) { plugins.getOrPut(this) { AnnotationPlugin(this) } }
