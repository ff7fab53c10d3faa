// Stand-in for the Mapbox Maps SDK's style Layer base class (the SDK is not served): a layer
// id, its source and the properties set on it.
package com.mapbox.maps.extension.style.layers

abstract class Layer(val layerId: String, val sourceId: String) {
    /** Property name to value, as set through the layer DSL. */
    val properties = LinkedHashMap<String, Any?>()
}
