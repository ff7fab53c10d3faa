// Stand-in for the Mapbox Maps SDK's StyleExtensionImpl (the SDK is not served): the style
// description built by the style DSL, kept as lists of sources and layers.
package com.mapbox.maps.extension.style

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class StyleExtensionImpl private constructor(builder: Builder) {

    val style: String = builder.style
    val sources: List<Source> = ArrayList(builder.sources)
    val layers: List<Layer> = ArrayList(builder.layers)

    /** Puts the sources and then the layers into [target]. */
    fun applyTo(target: Style) {
        sources.forEach { target.addSource(it) }
        layers.forEach { target.addLayer(it) }
    }

    class Builder(val style: String) {
        internal val sources = ArrayList<Source>()
        internal val layers = ArrayList<Layer>()

        fun addSource(source: Source) {
            sources.add(source)
        }

        fun addLayer(layer: Layer) {
            layers.add(layer)
        }

        operator fun Source.unaryPlus() = addSource(this)

        operator fun Layer.unaryPlus() = addLayer(this)

        fun build(): StyleExtensionImpl = StyleExtensionImpl(this)
    }
}

/** Builds a style description for [styleUri] with the DSL [block]. */
fun style(styleUri: String = "", block: StyleExtensionImpl.Builder.() -> Unit): StyleExtensionImpl =
    StyleExtensionImpl.Builder(styleUri).apply(block).build()
