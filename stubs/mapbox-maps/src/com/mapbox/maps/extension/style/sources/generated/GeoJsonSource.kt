// Stand-in for the Mapbox Maps SDK's GeoJsonSource (the SDK is not served): a source whose data
// is set from a JSON string or a GeoJson object; the deferred setters the app's merged runnables
// call hand the data to the style the source is added to.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.GeoJson
import com.mapbox.maps.extension.style.StyleInterface
import com.mapbox.maps.extension.style.sources.Source

open class GeoJsonSource(sourceId: String) : Source(sourceId) {
    companion object {
        /** Sets [data] (a JSON string) on source [sourceId] of [style]. */
        @JvmStatic
        fun applyJsonData(sourceId: String, style: StyleInterface, source: GeoJsonSource, data: String) {
            style.setStyleSourceProperty(sourceId, "data", data)
        }

        /** Sets [data] (a GeoJson object, as its JSON) on source [sourceId] of [style]. */
        @JvmStatic
        fun applyGeoJsonData(sourceId: String, style: StyleInterface, source: GeoJsonSource, data: GeoJson) {
            style.setStyleSourceProperty(sourceId, "data", data.toJson())
        }
    }
}
