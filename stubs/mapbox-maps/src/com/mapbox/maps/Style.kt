// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.Style (the SDK is not served): keeps the
// images, sources and layers it is given; draws nothing.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class Style(val styleURI: String = "") {

    private val images = LinkedHashMap<String, Bitmap>()
    private val sources = LinkedHashMap<String, Source>()
    private val layers = ArrayList<Layer>()

    /** The image added under [imageId], or null. */
    fun getStyleImage(imageId: String): Bitmap? = images[imageId]

    fun addImage(imageId: String, bitmap: Bitmap) {
        images[imageId] = bitmap
    }

    fun removeStyleImage(imageId: String) {
        images.remove(imageId)
    }

    fun styleSourceExists(sourceId: String): Boolean = sources.containsKey(sourceId)

    fun styleLayerExists(layerId: String): Boolean = layers.any { it.layerId == layerId }

    fun addSource(source: Source) {
        sources[source.sourceId] = source
    }

    fun addLayer(layer: Layer) {
        layers.add(layer)
    }

    fun removeStyleLayer(layerId: String): Boolean = layers.removeAll { it.layerId == layerId }

    fun removeStyleSource(sourceId: String): Boolean = sources.remove(sourceId) != null

    val styleSources: List<Source> get() = ArrayList(sources.values)

    val styleLayers: List<Layer> get() = ArrayList(layers)
}
