// Stand-in for the Mapbox Maps SDK's RasterLayer and its rasterLayer DSL (the SDK is not served).
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.layers.Layer

interface RasterLayerDsl {
    fun rasterOpacity(value: Double): RasterLayer
}

class RasterLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId), RasterLayerDsl {
    override fun rasterOpacity(value: Double): RasterLayer = apply { properties["raster-opacity"] = value }
}

fun rasterLayer(layerId: String, sourceId: String, block: RasterLayerDsl.() -> Unit): RasterLayer =
    RasterLayer(layerId, sourceId).apply(block)
