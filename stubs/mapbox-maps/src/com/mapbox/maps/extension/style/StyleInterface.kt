// Stand-in for the Mapbox Maps SDK's StyleInterface (the SDK is not served): the style a source's
// data is set on; [setStyleSourceProperty] records a source property by source id.
package com.mapbox.maps.extension.style

interface StyleInterface {
    fun setStyleSourceProperty(sourceId: String, property: String, value: Any?)
}
