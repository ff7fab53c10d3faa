/*
 * Sets up a raster source with 256-pixel tiles from the URL in tileUrls[0]; a second entry, if
 * present, is parsed as the max zoom, e.g. "18".
 */
package app.map

import app.util.tileSetUrl
import com.mapbox.maps.extension.style.sources.generated.RasterSource
import kotlin.jvm.internal.Lambda

class RasterSourceConfigurator(private val tileUrls: List<String>) : Lambda<Unit>(1), (RasterSource.Builder) -> Unit {
    override fun invoke(builder: RasterSource.Builder) {
        builder.tileSize(256L)
        builder.tileSet(
            "",
            tileSetUrl(this.tileUrls[0]),
            NoOpTileSetConfigurator.NO_OP
        )
        if (this.tileUrls.size > 1) {
            builder.maxzoom(this.tileUrls[1].toLong())
        }
    }
}
