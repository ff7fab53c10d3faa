// Stand-in for the Mapbox Maps SDK's RasterSource and its rasterSource DSL (the SDK is not
// served): a raster tile source's settings.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.maps.extension.style.sources.Source
import com.mapbox.maps.extension.style.sources.TileSet

class RasterSource private constructor(builder: Builder) : Source(builder.sourceId) {

    val tileSize: Long = builder.tileSize
    val maxzoom: Long? = builder.maxzoom
    val tileSet: TileSet? = builder.tileSet

    class Builder(val sourceId: String) {
        internal var tileSize = 512L
        internal var maxzoom: Long? = null
        internal var tileSet: TileSet? = null

        fun tileSize(value: Long): Builder = apply { tileSize = value }

        fun maxzoom(value: Long): Builder = apply { maxzoom = value }

        fun tileSet(tilejson: String, tiles: List<String>, block: TileSet.Builder.() -> Unit): Builder = apply {
            tileSet = TileSet.Builder(tilejson, tiles).apply(block).build()
        }

        fun build(): RasterSource = RasterSource(this)
    }
}

fun rasterSource(id: String, block: RasterSource.Builder.() -> Unit): RasterSource =
    RasterSource.Builder(id).apply(block).build()
