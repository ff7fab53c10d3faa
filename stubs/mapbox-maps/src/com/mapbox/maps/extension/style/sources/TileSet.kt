// Stand-in for the Mapbox Maps SDK's TileSet (the SDK is not served): the tile URL templates and
// zoom range of a tiled source.
package com.mapbox.maps.extension.style.sources

class TileSet private constructor(builder: Builder) {

    val tilejson: String = builder.tilejson
    val tiles: List<String> = ArrayList(builder.tiles)
    val minZoom: Int = builder.minZoom
    val maxZoom: Int = builder.maxZoom

    class Builder(val tilejson: String, val tiles: List<String>) {
        internal var minZoom = 0
        internal var maxZoom = 22

        fun minZoom(value: Int): Builder = apply { minZoom = value }

        fun maxZoom(value: Int): Builder = apply { maxZoom = value }

        fun build(): TileSet = TileSet(this)
    }
}
